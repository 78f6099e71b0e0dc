package org.hp.cindermaw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;

/** The mod loaded once as the host loads it, and a fresh server and client level with a floor at y = 0. */
final class TestWorld {
    static final ModLoader.Loaded LOADED = ModLoader.load(Cindermaw.class, Dist.CLIENT);
    final ServerLevel server = new ServerLevel();
    final Minecraft mc = Minecraft.getInstance();

    TestWorld() {
        mc.level = new ClientLevel();
        mc.particleEngine.particles.clear();
        mc.particleEngine.created.clear();
        for (Level level : new Level[]{server, mc.level}) {
            for (int x = -24; x <= 24; x++) for (int z = -24; z <= 24; z++) level.setSolid(x, -1, z, true);
        }
    }

    <T extends Entity> T add(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        server.addFreshEntity(entity);
        return entity;
    }

    CindermawEntity boss() { return add(ModEntities.CINDERMAW.get().create(server), 0, 0, 0); }

    Player player(double z) { return add(new Player(server), 0, 0, z); }

    /** Game ticks: server, mirroring, client and particles. */
    void tick(int n) {
        for (int i = 0; i < n; i++) mc.tick(server);
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T twin(T entity) { return (T) mc.level.getEntity(entity.getId()); }

    /** Runs the boss's own AI, kept at the origin with the player whole at distance d ahead, until it starts the wanted attack. */
    void untilAttack(CindermawEntity boss, Player player, CindermawAttack wanted, double d) {
        for (int i = 0; i < 4000 && boss.getAttack() != wanted; i++) {
            if (boss.getAttack() == CindermawAttack.NONE) {
                boss.setPos(0, 0, 0);
                player.setPos(0, 0, d);
            }
            player.setHealth(player.getMaxHealth());
            player.invulnerableTime = 0;
            player.clearFire();
            tick(1);
        }
        if (boss.getAttack() != wanted) throw new AssertionError("the boss never chose " + wanted);
    }

    /** Ticks until the current attack reaches the given age. */
    void untilAge(CindermawEntity boss, int age) {
        while ((int) boss.attackAge(0) < age) tick(1);
    }
}
