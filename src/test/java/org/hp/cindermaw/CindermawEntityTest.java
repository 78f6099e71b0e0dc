package org.hp.cindermaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;
import org.hp.cindermaw.entity.LavaBomb;
import org.hp.cindermaw.entity.MagmaEffect;
import org.junit.jupiter.api.Test;

class CindermawEntityTest {
    private final TestWorld w = new TestWorld();
    private final CindermawEntity boss = w.boss();

    private List<MagmaEffect> effects(int kind) {
        return w.server.getAllEntities().stream().filter(e -> e instanceof MagmaEffect fx && fx.kind() == kind)
                .map(e -> (MagmaEffect) e).toList();
    }

    /** Starts the attack with the player at distance d, then ticks to the tick before the beat and makes the player whole. */
    private Player beforeBeat(CindermawAttack attack, double d, int beat) {
        Player player = w.player(d);
        w.untilAttack(boss, player, attack, d);
        w.untilAge(boss, beat - 1);
        player.setHealth(20);
        player.invulnerableTime = 0;
        return player;
    }

    // SWEEP: the right hand strikes on age 12 for the attack damage and shoves the player back.
    @Test
    void sweepStrikesOnItsBeat() {
        Player player = beforeBeat(CindermawAttack.SWEEP, 3, 12);
        w.tick(1);
        assertEquals(20 - 14, player.getHealth());
        assertTrue(player.getDeltaMovement().z > 0);
    }

    // SLAM: on age 18 a shockwave and a fissure open ahead and the player near the impact takes 1.2x.
    @Test
    void slamStrikesOnItsBeat() {
        Player player = beforeBeat(CindermawAttack.SLAM, 3, 18);
        w.tick(1);
        assertEquals(20 - 14 * 1.2f, player.getHealth(), 1e-4);
        assertEquals(1, effects(MagmaEffect.SHOCKWAVE).size());
        assertEquals(1, effects(MagmaEffect.FISSURE).get(0).data().getInt("Lines"));
    }

    // BREATH: from age 16 the cone burns the player ahead for 0.3x and sets it alight.
    @Test
    void breathBurnsOnItsBeat() {
        Player player = beforeBeat(CindermawAttack.BREATH, 7, 16);
        w.tick(1);
        assertEquals(20 - 14 * 0.3f, player.getHealth(), 1e-4);
        assertTrue(player.getRemainingFireTicks() > 90);
    }

    // BARRAGE: on age 12 one bomb from each vent; the centre one lands on the target's ground.
    @Test
    void barrageLaunchesThreeBombs() {
        Player player = beforeBeat(CindermawAttack.BARRAGE, 14, 12);
        w.tick(1);
        List<LavaBomb> bombs = w.server.getAllEntities().stream().filter(e -> e instanceof LavaBomb)
                .map(e -> (LavaBomb) e).toList();
        assertEquals(3, bombs.size());
        assertTrue(bombs.stream().anyMatch(b -> b.landing().distanceTo(player.position()) < 1e-6));
        assertTrue(bombs.stream().allMatch(b -> b.landing().distanceTo(player.position()) <= 3 && b.landing().y == 0));
    }

    // ERUPTION: on age 10 a ring of six geysers around the target's ground.
    @Test
    void eruptionRingsTheTarget() {
        Player player = beforeBeat(CindermawAttack.ERUPTION, 14, 10);
        w.tick(1);
        MagmaEffect ring = effects(MagmaEffect.GEYSERS).get(0);
        assertEquals(6, ring.data().getInt("Count"));
        assertEquals(player.position().toString(), ring.position().toString());
    }

    // NOVA: only in phase 2 (loaded from a save here); on age 16 a nova of radius 10 around the boss.
    @Test
    void novaInPhaseTwo() {
        CompoundTag saved = new CompoundTag();
        saved.putFloat("Health", 400);
        saved.putBoolean("Phase2", true);
        boss.load(saved);
        beforeBeat(CindermawAttack.NOVA, 3, 16);
        assertTrue(effects(MagmaEffect.NOVA).isEmpty());
        w.tick(1);
        assertEquals(10, effects(MagmaEffect.NOVA).get(0).data().getFloat("R"));
    }

    // Phase 1 never chooses the nova.
    @Test
    void noNovaInPhaseOne() {
        Player player = w.player(3);
        for (int i = 0; i < 1500; i++) {
            player.setHealth(20);
            w.tick(1);
            assertNotEquals(CindermawAttack.NOVA, boss.getAttack());
        }
    }

    // At half health the boss drops its attack and roars; phase 2 starts at roar age 26, is kept and is saved.
    @Test
    void halfHealthRoarsIntoPhaseTwo() {
        Player player = w.player(3);
        w.untilAttack(boss, player, CindermawAttack.SWEEP, 3);
        boss.hurt(player.damageSources().mobAttack(player), 200);
        w.tick(1);
        assertEquals(CindermawAttack.ROAR, boss.getAttack());
        w.untilAge(boss, 25);
        assertFalse(boss.isPhase2());
        w.tick(1);
        assertTrue(boss.isPhase2());
        w.tick(200);
        assertTrue(boss.isPhase2());
        assertTrue(boss.saveWithoutId(new CompoundTag()).getBoolean("Phase2"));
    }

    // Death lasts 60 ticks, then the boss is gone and has dropped 2-4 cores, a heart and the hammer or chestplate.
    @Test
    void deathDropsTheLoot() {
        boss.hurt(boss.damageSources().generic(), 400);
        w.tick(59);
        assertFalse(boss.isRemoved());
        w.tick(1);
        assertTrue(boss.isRemoved());
        List<net.minecraft.world.item.ItemStack> drops = w.server.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(3, drops.size());
        int cores = drops.get(0).getCount();
        assertTrue(drops.get(0).is(ModEntities.CINDERMAW_CORE.get()) && cores >= 2 && cores <= 4);
        assertTrue(drops.get(1).is(ModEntities.CINDERMAW_HEART.get()));
        Item last = drops.get(2).getItem();
        assertTrue(last == ModEntities.CINDERMAW_HAMMER.get() || last == ModEntities.CINDERMAW_CHESTPLATE.get());
    }

    // Harm rule and targeting: creative and spectator players, and other Cindermaws, are spared and not chased.
    @Test
    void sparesCreativePlayersAndItsKind() {
        Player creative = w.player(3), spectator = w.player(4), survival = w.player(12);
        creative.creative = true;
        spectator.spectator = true;
        assertFalse(boss.canHarm(creative) || boss.canHarm(spectator) || boss.canHarm(w.boss()) || boss.canHarm(boss));
        w.tick(1);
        assertEquals(survival, boss.getTarget());
    }
}
