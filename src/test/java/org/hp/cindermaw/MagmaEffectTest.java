package org.hp.cindermaw;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import org.hp.cindermaw.entity.CindermawEntity;
import org.hp.cindermaw.entity.LavaBomb;
import org.hp.cindermaw.entity.MagmaEffect;

class MagmaEffectTest {
    private final TestWorld w = new TestWorld();
    // In the level but never added, so its own AI can't hit or chase the victims.
    private final CindermawEntity boss = ModEntities.CINDERMAW.get().create(w.server);

    // Lava bomb: follows sample()'s arc, explodes on the ground, hurts and ignites the player there, leaves a pool.
    @Test void lavaBombArcsExplodesAndLeavesPool() {
        Player p = w.player(10);
        LavaBomb bomb = bomb();
        w.tick(10);
        assertEquals(0, bomb.position().distanceTo(bomb.sample(11)), 1e-9);
        // k = 0.55: the line is at y 1.35, the arc 6 + 0.35·√109 high at its peak
        assertEquals(1.35 + (6 + 0.35 * Math.sqrt(109)) * 0.99, bomb.getY(), 1e-4);
        w.tick(10);
        assertTrue(bomb.impacted());
        assertEquals(0, bomb.getY(), 1e-9);
        assertEquals(20 - boss.attackDamage() * 0.7f, p.getHealth(), 1e-4);
        assertTrue(p.isOnFire());
        assertEquals(List.of(MagmaEffect.POOL), effects().stream().map(MagmaEffect::kind).toList());
    }

    // Rule: once the owner boss is dead the blast harms nothing and leaves no pool.
    @Test void deadOwnersBombHarmsNothing() {
        Player p = w.player(10);
        LavaBomb bomb = bomb();
        w.tick(10);
        boss.setHealth(0);
        w.tick(10);
        assertTrue(bomb.impacted());
        assertEquals(20, p.getHealth());
        assertFalse(p.isOnFire());
        assertTrue(effects().isEmpty());
    }

    // Rule: an effect or bomb no launcher filled in is dropped on the server's next tick.
    @Test void unlaunchedEffectAndBombAreDropped() {
        MagmaEffect fx = w.add(ModEntities.MAGMA_EFFECT.get().create(w.server), 0, 0, 0);
        LavaBomb bomb = w.add(ModEntities.LAVA_BOMB.get().create(w.server), 0, 5, 0);
        w.tick(1);
        assertTrue(fx.isRemoved() && bomb.isRemoved());
    }

    // Fissure: strikes on the segment's erupt age, once across all lines; rule: a pit ends only its own line.
    @Test void fissureStrikesOnceAndAPitEndsOnlyItsLine() {
        w.server.setSolid(2, -1, 6, false); // under segment 6 of the −18° line, at (0.309·s, 0.951·s), s = 6.8
        Zombie near = zombie(0, 1.8), before = zombie(1.92, 5.9), past = zombie(2.41, 7.42), other = zombie(-2.41, 7.42);
        MagmaEffect.fissure(boss, Vec3.ZERO, 0, 3, 9);
        assertEquals(List.of(List.of(12), List.of(19), List.of(), List.of(21)), hits(45, near, before, past, other));
    }

    // Nova: the front strikes a victim once though it stays in the band for three ticks.
    @Test void novaStrikesOnce() {
        Zombie z = zombie(0, 4.2);
        MagmaEffect.nova(boss, Vec3.ZERO, 8);
        assertEquals(List.of(List.of(8)), hits(30, z));
    }

    // Geysers: every column with ground strikes on Delay; rule: one past the floor's edge (x ≥ 25) is skipped.
    @Test void geysersStrikeOnDelaySkippingColumnsWithoutGround() {
        MagmaEffect.geyserRing(boss, new Vec3(25, 0, 0), 3.5f, 6, 20);
        MagmaEffect ring = effects().get(0);
        List<LivingEntity> zs = new ArrayList<>();
        List<List<Integer>> expected = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Vec3 c = ring.position().add(ring.geyserPoint(i));
            zs.add(zombie(c.x, c.z));
            zs.get(i).setNoGravity(true);
            expected.add(c.x < 25 ? List.of(20) : List.of()); // both kinds exist: columns are 60° apart
        }
        assertEquals(expected, hits(30, zs.toArray(LivingEntity[]::new)));
    }

    // Pool: bites only on ages with age % 10 == 5, never in its last 10 ticks.
    @Test void poolBitesOnFivesButNotInItsLastTenTicks() {
        Zombie z = zombie(0.5, 0);
        MagmaEffect.pool(boss, Vec3.ZERO, 1.6f);
        assertEquals(List.of(List.of(5, 15, 25, 35, 45, 55, 65)), hits(85, z));
    }

    // Hammer: a fissure of 3 lines and a shockwave that spare the user and its pet, 4 durability, 60-tick cooldown.
    @Test void hammerCracksTheGroundAndCoolsDown() {
        Player p = w.player(0);
        ItemStack hammer = new ItemStack(ModEntities.CINDERMAW_HAMMER.get());
        p.setItemSlot(EquipmentSlot.MAINHAND, hammer);
        Wolf wolf = w.add(EntityType.WOLF.create(w.server), 0.5, 0, 1.5);
        wolf.tame(p);
        Zombie z = zombie(0, 4);
        assertEquals(InteractionResult.CONSUME, hammer.use(w.server, p, InteractionHand.MAIN_HAND).getResult());
        assertEquals(List.of(MagmaEffect.FISSURE, MagmaEffect.SHOCKWAVE), effects().stream().map(MagmaEffect::kind).toList());
        assertEquals(3, effects().get(0).data().getInt("Lines"));
        assertEquals(4, hammer.getDamageValue());
        assertEquals(List.of(List.of(15), List.of(), List.of()), hits(59, z, wolf, p));
        assertEquals(InteractionResult.PASS, hammer.use(w.server, p, InteractionHand.MAIN_HAND).getResult());
        assertTrue(effects().isEmpty());
        w.tick(1);
        assertEquals(InteractionResult.CONSUME, hammer.use(w.server, p, InteractionHand.MAIN_HAND).getResult());
        assertEquals(2, effects().size());
        assertEquals(8, hammer.getDamageValue());
    }

    private LavaBomb bomb() {
        LavaBomb bomb = ModEntities.LAVA_BOMB.get().create(w.server);
        bomb.launch(boss, new Vec3(0, 3, 0), new Vec3(0, 0, 10), 20);
        w.server.addFreshEntity(bomb);
        return bomb;
    }

    private Zombie zombie(double x, double z) { return w.add(EntityType.ZOMBIE.create(w.server), x, 0, z); }

    private List<MagmaEffect> effects() {
        return w.server.getAllEntities().stream().filter(e -> e instanceof MagmaEffect).map(e -> (MagmaEffect) e).toList();
    }

    /** Ticks n times with the victims held still, hurt cooldown and fire cleared; per victim, the ticks its health fell. */
    private List<List<Integer>> hits(int n, LivingEntity... vs) {
        List<List<Integer>> out = new ArrayList<>();
        for (LivingEntity v : vs) out.add(new ArrayList<>());
        for (int t = 1; t <= n; t++) {
            float[] before = new float[vs.length];
            for (int i = 0; i < vs.length; i++) {
                vs[i].invulnerableTime = 0;
                vs[i].clearFire();
                vs[i].setDeltaMovement(Vec3.ZERO);
                before[i] = vs[i].getHealth();
            }
            w.tick(1);
            for (int i = 0; i < vs.length; i++) if (vs[i].getHealth() < before[i]) out.get(i).add(t);
        }
        return out;
    }
}
