/*
 * Runs a scripted session of the mod and prints what happens at each tick. It loads the mod and
 * prints each creative tab's items, then logs every post-damage event. It lays a floor in both the
 * server and client levels and tests the hammer against a zombie and a tamed wolf. It then places
 * the boss with the spawn egg and fights it until the boss is removed. Every tick goes through
 * step, which aims the client camera at the player, ticks the client against the server and
 * advances the static tick counter. log, fight and keepDistance all read that counter.
 */
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.hp.cindermaw.Cindermaw;
import org.hp.cindermaw.ModEntities;
import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;
import org.hp.cindermaw.entity.MagmaEffect;

/**
 * The start: loads the mod into the host stand-in, shows the creative tabs and the hammer, then
 * runs a whole fight against the boss tick by tick, with the client mirrored, ticked and rendered
 * each tick. The player stands in for a person: it keeps its distance so that every attack comes
 * up, and strikes the boss until it dies.
 */
public final class Start {
    private static final ServerLevel SERVER = new ServerLevel();
    private static final Minecraft CLIENT = Minecraft.getInstance();
    /**
     * Counts steps since the start; log prefixes each line with it, fight stops at 6000 and
     * keepDistance alternates on it.
     */
    private static int tick;

    public static void main(String[] args) {
        var loaded = ModLoader.load(Cindermaw.class, Dist.CLIENT);
        loaded.creativeTabs().forEach((key, items) -> System.out.println("creative tab " + key.location() + ": "
                + items.stream().map(s -> s.getItem().getName(s).getString() + (s.isFoil() ? " (glint)" : "")).toList()));
        NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> log(e.getEntity().getType() + " takes "
                + e.getNewDamage() + " (" + e.getSource().type() + ") -> health " + e.getEntity().getHealth()));

        // A large health pool lets the player see the fight through; the chestplate keeps fire off it.
        DefaultAttributes.put(EntityType.PLAYER, new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH, 5000).build());
        // The client gets its own level, so the floor below is laid twice: once for server
        // entities and once for the client's copies of them.
        CLIENT.level = new ClientLevel();
        for (Level level : List.of(SERVER, CLIENT.level)) {
            // A 97 by 97 square of solid blocks at y = -1, from -48 to 48 on both axes.
            for (int x = -48; x <= 48; x++) for (int z = -48; z <= 48; z++) level.setSolid(x, -1, z, true);
        }
        Player player = new Player(SERVER);
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModEntities.CINDERMAW_CHESTPLATE.get()));
        SERVER.addFreshEntity(player);

        hammer(player);

        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModEntities.CINDERMAW_SPAWN_EGG.get()));
        // The egg is used on a hit at (0, 0, 12); the boss is then found by scanning every server
        // entity, and orElseThrow fails the run if none was placed.
        player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(SERVER, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0, 0, 12), false)));
        CindermawEntity boss = (CindermawEntity) SERVER.getAllEntities().stream().filter(e -> e instanceof CindermawEntity).findFirst().orElseThrow();
        log("the spawn egg places the Cindermaw at " + boss.position() + ", 12 blocks from the player");
        fight(player, boss);
    }

    /** The hammer cracks the ground ahead: it strikes the zombie, spares the player and its wolf, then cools down. */
    private static void hammer(Player player) {
        Zombie zombie = EntityType.ZOMBIE.create(SERVER);
        zombie.setPos(0.4, 0, 3);
        Wolf wolf = EntityType.WOLF.create(SERVER);
        wolf.setPos(-0.5, 0, 2);
        wolf.tame(player);
        SERVER.addFreshEntity(zombie);
        SERVER.addFreshEntity(wolf);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModEntities.CINDERMAW_HAMMER.get()));
        // Runs 71 steps, using the hammer at loop steps 0, 30 and 70, so the log shows its result
        // and durability as the cooldown runs between uses.
        for (int i = 0; i <= 70; i++) {
            if (i == 0 || i == 30 || i == 70) {
                var result = player.getItemInHand(InteractionHand.MAIN_HAND).use(SERVER, player, InteractionHand.MAIN_HAND);
                log("player uses the hammer: " + result.getResult() + ", durability used "
                        + player.getItemInHand(InteractionHand.MAIN_HAND).getDamageValue());
            }
            step();
        }
        log("after the hammer: zombie " + zombie.getHealth() + ", wolf " + wolf.getHealth() + ", player " + player.getHealth());
        // Both are removed so they take no part in the boss fight.
        zombie.discard();
        wolf.discard();
    }

    private static void fight(Player player, CindermawEntity boss) {
        Set<CindermawAttack> seen = EnumSet.noneOf(CindermawAttack.class);
        Map<String, Integer> vertices = new TreeMap<>(), particles = new TreeMap<>();
        CindermawAttack last = CindermawAttack.NONE;
        boolean phase2 = false;
        int trail = 0;
        // The boss is removed only after its 60-tick fall, so the loop also records the death; the
        // 6000-tick cap ends a fight that stalls.
        while (!boss.isRemoved() && tick < 6000) {
            CindermawAttack attack = boss.getAttack();
            // On a change, the totals gathered during the attack that just ended are logged and
            // reset. Totals gathered while idle are cleared without being logged, because last is
            // NONE at the next change.
            if (attack != last) {
                if (last != CindermawAttack.NONE) {
                    log(last + " ends; drawn: " + vertices + "; particles: " + particles + (trail > 0 ? "; sweep trail up to " + trail + " samples" : ""));
                }
                vertices.clear();
                particles.clear();
                trail = 0;
                if (attack != CindermawAttack.NONE) {
                    seen.add(attack);
                    log("Cindermaw starts " + attack + " at distance " + String.format("%.1f", boss.distanceTo(player)));
                }
                last = attack;
            }
            if (attack == CindermawAttack.NONE) keepDistance(player, boss, seen);
            // The player strikes every second: lightly until the first phase has shown every
            // attack, hard until phase 2, lightly until the nova, then hard.
            boolean early = boss.isPhase2() ? !seen.contains(CindermawAttack.NOVA) : seen.size() < 5;
            // Strikes at ticks 0, 20, 40 and so on; the guard stops strikes during the fall.
            if (tick % 20 == 0 && !boss.isDeadOrDying()) boss.hurt(player.damageSources().mobAttack(player), early ? 1 : 40);
            // The flag only goes from false to true, so the phase change is logged once.
            if (boss.isPhase2() != phase2) {
                phase2 = true;
                log("Cindermaw enters phase 2 (health " + boss.getHealth() + ")");
            }
            // deathTime is still 0 only on the first dying tick, before the death tick increments
            // it, so this logs once.
            if (boss.isDeadOrDying() && boss.deathTime == 0) log("Cindermaw dies; it falls over 60 ticks");
            step();
            // Renders at partial tick 0.5 and adds each render type's vertex count to the current
            // attack's total.
            CLIENT.render(0.5f).buffers.forEach((type, buffer) -> vertices.merge(type.toString(), buffer.vertices.size(), Integer::sum));
            // The client twin shares the server id; it is null until the client level holds it,
            // and the trail is read only when it is present.
            CindermawEntity twin = (CindermawEntity) CLIENT.level.getEntity(boss.getId());
            if (twin != null) trail = Math.max(trail, twin.clientTrail.size());
            CLIENT.particleEngine.created.forEach((type, n) -> particles.merge(BuiltInRegistries.getKey(type).getPath(), n, Integer::sum));
            // Cleared after counting so the next tick adds only the particles it created.
            CLIENT.particleEngine.created.clear();
            // Every 400 ticks this compares the renderer's bone 2 point with the body-frame point
            // local(0, 1.36, 0.71), which the server uses as the breath nozzle.
            if (tick % 400 == 0 && twin != null && twin.clientBones[2] != null) {
                log("renderer publishes the furnace at " + twin.clientBones[2] + " (body frame gives " + twin.local(0, 1.36, 0.71) + ")");
            }
        }
        log("Cindermaw removed; since its last attack (the death): drawn: " + vertices + "; particles: " + particles);
        log("attacks seen: " + seen);
        SERVER.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .forEach(e -> log("drop: " + ((ItemEntity) e).getItem().getCount() + " x " + ((ItemEntity) e).getItem().getItem().getName(((ItemEntity) e).getItem()).getString()));
        log("sounds played: " + SERVER.sounds.size() + "; server particles sent: " + SERVER.sentParticles.size() + " types");
    }

    /** Between attacks the player keeps to where an attack it has not yet seen is chosen. */
    private static void keepDistance(Player player, CindermawEntity boss, Set<CindermawAttack> seen) {
        // Chooses a distance that leads nextAttack to an unseen attack. 14 is beyond 10, giving
        // barrage or eruption. 8 is in the 5-to-10 band, giving breath or slam. 3 is within 5,
        // giving sweep or slam. Once all of these are seen, the distance alternates every 200
        // ticks: at tick 450, 450 / 200 = 2 is even, giving 3.
        double d = !seen.containsAll(EnumSet.of(CindermawAttack.BARRAGE, CindermawAttack.ERUPTION)) ? 14
                : !seen.contains(CindermawAttack.BREATH) ? 8 : !seen.containsAll(EnumSet.of(CindermawAttack.SWEEP, CindermawAttack.SLAM)) ? 3
                : tick / 200 % 2 == 0 ? 3 : 8;
        // Toward the middle of the floor, so the fight stays on it.
        Vec3 toMiddle = boss.position().multiply(-1, 0, -1);
        // The boss's flattened position negated points from the boss to the origin. Within 1 block
        // of the origin that vector is too short to normalize reliably, so -Z is used instead.
        Vec3 dir = toMiddle.length() < 1 ? new Vec3(0, 0, -1) : toMiddle.normalize();
        // Setting the position directly, rather than walking, puts the player at exactly distance
        // d from the boss.
        player.setPos(boss.position().add(dir.scale(d)));
    }

    /**
     * Builds the tail of a spawn log line; entities that are not magma effects report only their
     * position.
     */
    private static String describe(Entity e) {
        if (e instanceof MagmaEffect fx) {
            // The kind number indexes this list, so kind 1 prints as shockwave; fissures also
            // report their Lines value from the effect's data tag.
            return " kind " + List.of("?", "shockwave", "fissure", "geysers", "pool", "nova").get(fx.kind()) + " at " + fx.position()
                    + (fx.kind() == MagmaEffect.FISSURE ? " with " + fx.data().getInt("Lines") + " lines" : "");
        }
        return " at " + e.position();
    }

    private static void step() {
        // The camera follows the first player found, 1.6 above its feet, or the origin when there
        // is none.
        Vec3 eye = SERVER.getAllEntities().stream().filter(e -> e instanceof Player).findFirst().map(Entity::position).orElse(Vec3.ZERO);
        CLIENT.gameRenderer.getMainCamera().setup(eye.add(0, 1.6, 0), 0, 0);
        CLIENT.tick(SERVER);
        tick++;
        // A tickCount of 1 selects entities in their first client tick, so each new effect or lava
        // bomb is logged once.
        CLIENT.level.getAllEntities().stream().filter(e -> e.tickCount == 1 && (e instanceof MagmaEffect
                || e.getType() == ModEntities.LAVA_BOMB.get())).forEach(e -> log("+ " + e.getType() + describe(e)));
    }

    private static void log(String line) {
        System.out.println("[" + tick + "] " + line);
    }
}
