// Stand-in for Minecraft's Level (the real game replaces stubs/): a set of solid unit blocks, the
// entities, game time, block clips, logged sounds and entity ticking with NeoForge's tick events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<String> sounds = new ArrayList<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<Long> solid = new HashSet<>();
    protected long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }

    private static long key(int x, int y, int z) { return ((long) x << 40) ^ (((long) y & 0xFFFFF) << 20) ^ ((long) z & 0xFFFFF); }
    public void setSolid(int x, int y, int z, boolean isSolid) {
        if (isSolid) solid.add(key(x, y, z)); else solid.remove(key(x, y, z));
    }
    public boolean isSolid(double x, double y, double z) { return solid.contains(key(Mth.floor(x), Mth.floor(y), Mth.floor(z))); }

    /**
     * Stores every entity and always reports success; the game can refuse one, as when NeoForge's
     * join event is cancelled.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }
    public Entity getEntity(int id) { return entities.get(id); }
    public Collection<Entity> getAllEntities() { return entities.values(); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** Walks the ray cell by cell and reports where it first enters a solid block. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 a = context.from(), d = context.to().subtract(a);
        int x = Mth.floor(a.x), y = Mth.floor(a.y), z = Mth.floor(a.z);
        double t = 0;
        while (t < 1) {
            if (solid.contains(key(x, y, z))) return new BlockHitResult(a.add(d.scale(t)), false);
            double tx = crossing(a.x, d.x, x), ty = crossing(a.y, d.y, y), tz = crossing(a.z, d.z, z);
            t = Math.min(tx, Math.min(ty, tz));
            if (t == tx) x += d.x > 0 ? 1 : -1;
            else if (t == ty) y += d.y > 0 ? 1 : -1;
            else z += d.z > 0 ? 1 : -1;
        }
        return new BlockHitResult(context.to(), true);
    }

    private static double crossing(double from, double d, int cell) {
        return d == 0 ? Double.MAX_VALUE : ((d > 0 ? cell + 1 : cell) - from) / d;
    }

    /**
     * Only records the sound's name in the list; nothing is played or sent to players.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.name());
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {}

    /** One game tick: the clock, then every entity present at its start. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities.values())) {
            if (e.isRemoved()) continue;
            // Ticks the entity even when Pre is cancelled; in NeoForge a cancelled Pre skips the
            // entity's tick.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e));
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.values().removeIf(Entity::isRemoved);
    }
}
