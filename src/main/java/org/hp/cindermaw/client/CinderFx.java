package org.hp.cindermaw.client;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.hp.cindermaw.ModParticles;
import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;
import org.hp.cindermaw.entity.LavaBomb;
import org.hp.cindermaw.entity.MagmaEffect;

/** Client-only particles for bombs, magma effects and the boss, timed to the ages the renderers draw. */
public final class CinderFx {
    public static void bombTick(LavaBomb bomb) {
        Level level = bomb.level();
        if (!bomb.impacted()) {
            // The trail: embers and a smoke puff where the bomb is on its arc.
            spray(level, ModParticles.EMBER.get(), bomb.position(), 2, 0.04, 0.04);
            spray(level, ModParticles.CINDER_SMOKE.get(), bomb.position(), 1, 0.02, 0.03);
            return;
        }
        // The blast plays once, on the first tick the client sees Hit.
        if (bomb.clientImpactDone) return;
        bomb.clientImpactDone = true;
        Vec3 at = bomb.landing().add(0, 0.2, 0);
        flash(level, at, 3.0);
        spray(level, ModParticles.MAGMA_CHUNK.get(), at, 10, 0.25, 0.6);
        spray(level, ModParticles.EMBER.get(), at, 12, 0.2, 0.25);
        spray(level, ModParticles.CINDER_SMOKE.get(), at, 6, 0.08, 0.1);
    }

    public static void effectTick(MagmaEffect fx) {
        int now = (int) fx.age(0);
        // Start one tick back, so the first tick seen plays its own age.
        if (fx.clientFxAge == Integer.MIN_VALUE) fx.clientFxAge = now - 1;
        // Each age plays once; skipped ticks are caught up.
        while (fx.clientFxAge < now) {
            fx.clientFxAge++;
            beat(fx, fx.clientFxAge);
        }
    }

    /** One age of an effect, mirroring MagmaEffectRenderer's timing. */
    private static void beat(MagmaEffect fx, int age) {
        Level level = fx.level();
        CompoundTag d = fx.data();
        Vec3 o = fx.position().add(0, 0.1, 0); // just above the ground
        float radius = d.getFloat("R");
        switch (fx.kind()) {
            case MagmaEffect.SHOCKWAVE -> {
                if (age > 12) return;
                // The renderer's eased front.
                float p = Math.min(1f, age / 12f);
                float r = 0.4f + radius * (1f - (1f - p) * (1f - p));
                ring(level, ModParticles.CINDER_SMOKE.get(), o, r, Math.min(10, 3 + (int) r), 0.05, 0.03);
            }
            case MagmaEffect.FISSURE -> {
                int lines = d.getInt("Lines"), n = d.getInt("Segments");
                for (int line = 0; line < lines; line++) {
                    for (int k = 0; k < n; k++) {
                        float dy = fx.groundOffset(line * n + k);
                        // No ground ends the whole line, as in the renderer.
                        if (Float.isNaN(dy)) break;
                        int since = age - MagmaEffect.fissureEruptAge(k);
                        if (since < -6 || since > 0) continue;
                        // The midpoint, where the renderer raises its stream.
                        Vec3 mid = o.add(0, dy, 0)
                                .add(fx.fissurePoint(line, k).lerp(fx.fissurePoint(line, k + 1), 0.5));
                        if (since < 0) {
                            spray(level, ModParticles.EMBER.get(), mid, 1, 0.03, 0.05); // heating
                        } else {
                            spray(level, ModParticles.BLAZE_FLAME.get(), mid, 4, 0.06, 0.25);
                            spray(level, ModParticles.MAGMA_CHUNK.get(), mid, 2, 0.15, 0.45);
                        }
                    }
                }
            }
            case MagmaEffect.GEYSERS -> {
                int delay = d.getInt("Delay");
                for (int i = 0; i < d.getInt("Count"); i++) {
                    float dy = fx.groundOffset(i);
                    // A column without ground is skipped, as the renderer does.
                    if (Float.isNaN(dy)) continue;
                    Vec3 g = o.add(fx.geyserPoint(i)).add(0, dy, 0);
                    if (age < delay && age % 4 == 0) {
                        spray(level, ModParticles.EMBER.get(), g, 1, 0.05, 0.08); // the warning mark
                    } else if (age == delay) {
                        flash(level, g, 2.0);
                        spray(level, ModParticles.BLAZE_FLAME.get(), g, 6, 0.1, 0.45);
                        spray(level, ModParticles.MAGMA_CHUNK.get(), g, 4, 0.2, 0.6);
                    }
                }
            }
            case MagmaEffect.POOL -> {
                if (age % 3 != 0 || age >= fx.life()) return;
                // Two bubbles: molten until the renderer's crust is half cooled, then smoke.
                ring(level, age < 18 + 35 / 2f ? ModParticles.EMBER.get() : ModParticles.CINDER_SMOKE.get(),
                        o, radius * 0.8 * level.getRandom().nextDouble(), 2, 0, 0.06);
            }
            case MagmaEffect.NOVA -> {
                float r = fx.novaRadius(age);
                if (r > radius) return;
                // About one flame per block of the front's circumference, capped.
                ring(level, ModParticles.BLAZE_FLAME.get(), o, r, Math.min(24, (int) (2 * Math.PI * r)), 0.08, 0.1);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof CindermawEntity boss) || !boss.level().isClientSide) return;
        Level level = boss.level();
        Vec3[] bones = boss.clientBones;
        if (boss.isDeadOrDying()) {
            // Smoke, and now and then a flash as the furnace gives out.
            Vec3 body = bones[7] != null ? bones[7] : boss.position().add(0, 1.6, 0);
            spray(level, ModParticles.CINDER_SMOKE.get(), body, 2, 0.08, 0.08);
            if (level.getRandom().nextInt(8) == 0) flash(level, body, 2.5);
            return;
        }
        // Vent embers every other tick; every tick in phase 2, as its fire sheet runs twice as fast.
        if (boss.isPhase2() || boss.tickCount % 2 == 0) {
            for (int v = 3; v <= 5; v++) {
                if (bones[v] != null) spray(level, ModParticles.EMBER.get(), bones[v], 1, 0.03, 0.08);
            }
        }
        float age = boss.attackAge(0);
        if (boss.getAttack() != CindermawAttack.BREATH || age < 13 || age > 53) return;
        Vec3 nozzle = bones[2] != null ? bones[2] : boss.local(0, 1.36, 0.71);
        Vec3 fwd = boss.breathAxis();
        for (int i = 0; i < 3; i++) {
            double along = 0.3 + level.getRandom().nextDouble() * 8.2;
            // Spreading faster further out, as the cone widens.
            spray(level, i == 0 ? ModParticles.EMBER.get() : ModParticles.BLAZE_FLAME.get(),
                    nozzle.add(fwd.scale(along)), 1, along * 0.02, 0.04);
        }
    }

    /** n particles at p, each moving sideways up to ±side and up by up/2 to up. */
    private static void spray(Level level, SimpleParticleType type, Vec3 p, int n, double side, double up) {
        RandomSource rnd = level.getRandom();
        for (int i = 0; i < n; i++) {
            level.addParticle(type, p.x, p.y, p.z, (rnd.nextDouble() - 0.5) * 2 * side,
                    up * (0.5 + rnd.nextDouble() * 0.5), (rnd.nextDouble() - 0.5) * 2 * side);
        }
    }

    /** n particles evenly around a circle of radius r, moving outward and up. */
    private static void ring(Level level, SimpleParticleType type, Vec3 c, double r, int n, double out, double up) {
        double phase = level.getRandom().nextDouble() * Math.PI * 2;
        for (int i = 0; i < n; i++) {
            double a = phase + Math.PI * 2 * i / n, cx = Math.cos(a), cz = Math.sin(a);
            level.addParticle(type, c.x + cx * r, c.y, c.z + cz * r, cx * out, up, cz * out);
        }
    }

    /** CinderParticle reads a flash's vx as its size. */
    private static void flash(Level level, Vec3 p, double size) {
        level.addParticle(ModParticles.HEAT_FLASH.get(), p.x, p.y, p.z, size, 0, 0);
    }

    private CinderFx() {
    }
}
