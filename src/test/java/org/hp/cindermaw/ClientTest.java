/*
 * Client-side tests for the Cindermaw's rendering and particles, for its lava bombs, and for the
 * magma effects. Each test drives a TestWorld where server entities have client twins. w.mc.render
 * returns the vertices it drew, grouped by render type. The shared made map counts the particles
 * created of each type. Helpers start an attack, advance to an attack age, count particles, read
 * the drawn vertices and read Particle's coordinate fields by reflection.
 */
package org.hp.cindermaw;

import static org.hp.cindermaw.ModParticles.*;
import static org.hp.cindermaw.client.VfxDraw.*;
import static org.hp.cindermaw.entity.CindermawAttack.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.hp.cindermaw.client.CinderParticle;
import org.hp.cindermaw.entity.*;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * One launcher per effect kind, each placed at the origin; effectsDrawAndPlayEachAgeOnce runs
     * every one in a fresh world.
     */
    private static final List<Consumer<CindermawEntity>> EFFECTS = List.of(
            b -> MagmaEffect.shockwave(b, Vec3.ZERO, 6, 0), b -> MagmaEffect.fissure(b, Vec3.ZERO, 0, 3, 9),
            b -> MagmaEffect.geyserRing(b, Vec3.ZERO, 3.5f, 6, 20), b -> MagmaEffect.pool(b, Vec3.ZERO, 1.6f),
            b -> MagmaEffect.nova(b, Vec3.ZERO, 10));
    private final TestWorld w = new TestWorld();
    /**
     * A live view of the particle engine's counts, which tests clear to count a single tick.
     */
    private final Map<?, Integer> made = w.mc.particleEngine.created;

    // CindermawRenderer: a render publishes the body frame's furnace and vent points
    @Test
    void rendererPublishesBonePoints() {
        var boss = w.boss();
        // A yaw of 37 makes the check depend on the body rotation that local() applies.
        boss.yBodyRot = 37;
        w.tick(1);
        var twin = w.twin(boss);
        w.mc.render(0.5f);
        // Index 2 holds the furnace point, and indices 3 to 5 hold the vents at x -0.9, 0 and 0.9.
        assertEquals(0, twin.local(0, 1.36, 0.71).distanceTo(twin.clientBones[2]), 1e-3);
        for (int v = 0; v < 3; v++) {
            assertEquals(0, twin.local(0.9 * v - 0.9, 3.1, -0.3).distanceTo(twin.clientBones[v + 3]), 1e-3);
        }
    }

    // CindermawRenderer.sweepTrail: from SWEEP age 9 the hand adds trail samples, drawn in GLOW
    @Test
    void sweepDrawsHandTrail() {
        var twin = attack(SWEEP, 3);
        until(twin, 8);
        for (int age = 8; age < 15; age++) {
            // Samples are counted before the render in the next line, because that render is what
            // appends to the trail.
            int samples = twin.clientTrail.size();
            // At age 9 the render adds the first sample but draws no GLOW; from age 10 both
            // happen.
            assertEquals(age > 9, !drawn(GLOW).isEmpty());
            assertEquals(samples + (age > 8 ? 1 : 0), twin.clientTrail.size());
            w.tick(1);
        }
    }

    // CindermawRenderer.breathCone: GLOW only between BREATH ages 13 and 53
    @Test
    void breathConeDrawsOnlyInItsWindow() {
        var twin = attack(BREATH, 8);
        // Ages are read with partial tick 0 for as long as the twin stays in BREATH.
        for (float age; twin.getAttack() == BREATH; w.tick(1)) {
            age = twin.attackAge(0);
            assertEquals(age > 13 && age < 53, !drawn(GLOW).isEmpty());
        }
    }

    // CindermawRenderer.ventJets: FLAME jets at a BARRAGE shot, not before
    @Test
    void barrageDrawsVentJets() {
        var twin = attack(BARRAGE, 12);
        until(twin, 5);
        assertTrue(drawn(FLAME).isEmpty());
        until(twin, 12);
        assertFalse(drawn(FLAME).isEmpty());
    }

    // Phase2GlowLayer (issue 7): absent before the roar; white ramped by the roar, pulsed in phase 2, faded in death
    @Test
    void phase2GlowRampsPulsesAndFades() {
        var boss = w.boss();
        w.tick(1);
        // -1 shows that the phase-2 pass draws nothing before any roar.
        assertEquals(-1, glow());
        // 200 damage starts the roar, as the entity tests show.
        boss.hurt(boss.damageSources().generic(), 200);
        var twin = w.twin(boss);
        float min = 1, max = 0;
        for (int i = 0; i < 75; i++) {
            w.tick(1);
            float g = glow();
            if (twin.isPhase2()) min = Math.min(min, g);
            else assertTrue(g >= 0 && g <= twin.attackAge(0) / 26 + 0.01f);
            max = Math.max(max, g);
        }
        // The glow must reach near white and, once in phase 2, dip below 0.2, which shows a pulse.
        assertTrue(max > 0.95f && min < 0.2f);
        boss.hurt(boss.damageSources().generic(), 400);
        // While dying, the glow must stay under a line that falls to zero over 40 death ticks.
        for (int i = 0; i < 55; i++, w.tick(1)) assertTrue(glow() <= 1 - twin.deathTime / 40f + 0.01f);
    }

    // LavaBombRenderer: a bomb draws its warning ring and core only once launched
    @Test
    void bombDrawsOnlyOnceLaunched() {
        // A bomb with no launch is added straight to the client level and must draw nothing.
        w.mc.level.addFreshEntity(ModEntities.LAVA_BOMB.get().create(w.mc.level));
        assertTrue(w.mc.render(0).buffers.isEmpty());
        bomb();
        w.tick(1);
        assertFalse(drawn(GLOW).isEmpty() || drawn(SOFT).isEmpty());
    }

    // ClientEvents, CinderParticle: styles die at their lifetime's end; a flash is sized by vx; a chunk lands on the floor
    @Test
    void particleStyles() throws Exception {
        // Each row holds a particle type with its lowest and highest allowed lifetime.
        Object[][] styles = {{EMBER, 14, 31}, {CINDER_SMOKE, 28, 51}, {BLAZE_FLAME, 9, 16}, {MAGMA_CHUNK, 30, 54},
                {HEAT_FLASH, 5, 7}};
        for (var s : styles) for (int i = 0; i < 8; i++) {
            var p = create((Supplier<?>) s[0], 5, 0);
            int life = p.getLifetime(), ticks = 0;
            assertTrue(life >= (int) s[1] && life <= (int) s[2]);
            for (; p.isAlive() && ticks < 99; ticks++) w.mc.particleEngine.tick();
            // A particle takes life + 1 engine ticks before isAlive turns false.
            assertEquals(life + 1, ticks);
        }
        // The flash is given vx 2.5, which must set its size; the chunk starts at y 3 and falls.
        CinderParticle flash = create(HEAT_FLASH, 1, 2.5), chunk = create(MAGMA_CHUNK, 3, 0);
        w.mc.particleEngine.tick();
        // After one tick the chunk has dropped 0.04.
        assertEquals(2.96, at(chunk, "y"), 1e-6);
        for (; flash.isAlive(); w.mc.particleEngine.tick()) {
            // The flash never moves from its spawn point and never shrinks below the size set by
            // vx.
            assertTrue(flash.getQuadSize() >= 2.5f && at(flash, "x") == 0.5 && at(flash, "y") == 1);
        }
        for (int i = 0; i < 25; i++) w.mc.particleEngine.tick();
        // After 26 ticks in all the chunk rests on the floor at y 0.
        assertEquals(0, at(chunk, "y"));
    }

    // CinderFx.bombTick: embers and smoke each tick in flight, one flash and chunk burst on impact
    @Test
    void bombTrailThenOneBurst() {
        var bomb = bomb();
        int flight = 0;
        // Counts are cleared after each tick of flight, so each check sees only one tick's
        // particles.
        for (w.tick(1); !w.twin(bomb).impacted(); made.clear(), w.tick(1), flight++) {
            assertTrue(n(EMBER) > 0 && n(CINDER_SMOKE) > 0 && n(HEAT_FLASH) + n(MAGMA_CHUNK) == 0);
        }
        // Ten more ticks let the impact burst play; made keeps counting from the last clear.
        w.tick(10);
        assertTrue(flight > 10 && n(HEAT_FLASH) == 1 && n(MAGMA_CHUNK) > 0);
    }

    // MagmaEffectRenderer draws every kind, with no overlay and full-bright (issue 12); CinderFx.effectTick plays each age once, catching up skipped client ticks
    @Test
    void effectsDrawAndPlayEachAgeOnce() {
        for (var effect : EFFECTS) {
            Object plain = null;
            // The run with skip 2 ticks the server twice more per client tick, and its particle
            // counts must equal the first run's, so catching up plays each age exactly once.
            for (int skip = 0; skip <= 2; skip += 2) {
                var t = new TestWorld();
                effect.accept(owner(t));
                t.tick(1);
                var drawn = t.mc.render(0).buffers;
                assertTrue(drawn.values().stream().anyMatch(b -> !b.vertices.isEmpty()));
                // SOFT applies overlay and light: no overlay (not the red hurt row) and full-bright light
                assertTrue(drawn.getOrDefault(SOFT, new BufferBuilder()).vertices.stream()
                        .allMatch(v -> v.overlay == OverlayTexture.NO_OVERLAY && v.light == 0xF000F0));
                // The owner is never added, so the level empties once the effect has ended.
                for (; !t.mc.level.getAllEntities().isEmpty(); t.tick(1)) {
                    for (int i = 0; i < skip; i++) t.server.tick();
                }
                // The counts of the first run are copied to serve as the baseline.
                if (plain == null) plain = new HashMap<>(made);
                else assertEquals(plain, made);
            }
            assertFalse(made.isEmpty());
        }
    }

    // CinderFx geysers: one flash per column with ground, at Delay only
    @Test
    void geyserFlashesOncePerGroundedColumn() {
        // The floor under x -5 to -1 is removed so that some ring columns lack ground.
        for (int x = -5; x < 0; x++) for (int z = -5; z < 5; z++) w.server.setSolid(x, -1, z, false);
        MagmaEffect.geyserRing(owner(w), Vec3.ZERO, 3.5f, 6, 20);
        w.tick(1);
        var fx = (MagmaEffect) w.mc.level.getAllEntities().iterator().next();
        int grounded = 0;
        // groundOffset returns NaN for a column with no ground.
        for (int i = 0; i < 6; i++) grounded += Float.isNaN(fx.groundOffset(i)) ? 0 : 1;
        while (fx.age(0) < 19) w.tick(1);
        // Some but not all columns are grounded, and no flash comes before age 20, the Delay
        // passed above.
        assertTrue(grounded > 0 && grounded < 6 && n(HEAT_FLASH) == 0);
        w.tick(1);
        assertEquals(grounded, n(HEAT_FLASH));
        w.tick(30);
        // Thirty more ticks add no further flashes.
        assertEquals(grounded, n(HEAT_FLASH));
    }

    // CinderFx boss tick: once rendered, the vents emit embers; a dying boss smokes
    @Test
    void bossVentEmbersThenDeathSmoke() throws Exception {
        var boss = w.boss();
        w.tick(2);
        // No embers come before the first render, because the renderer is what publishes the vent
        // points.
        assertEquals(0, n(EMBER));
        w.mc.render(0);
        w.tick(2);
        assertTrue(n(EMBER) > 0);
        // Each ember stays near the vent height of 3.1.
        for (var p : w.mc.particleEngine.particles) assertEquals(3.1, at(p, "y"), 0.2);
        boss.hurt(boss.damageSources().generic(), 400);
        made.clear();
        w.tick(2);
        // Once the boss is dying, smoke takes the place of embers.
        assertTrue(n(CINDER_SMOKE) > 0 && n(EMBER) == 0);
    }

    private CindermawEntity attack(CindermawAttack attack, double d) {
        var boss = w.boss();
        w.untilAttack(boss, w.player(d), attack, d);
        // The client twin is returned, since the tests read attack state from it.
        return w.twin(boss);
    }

    private void until(CindermawEntity twin, float age) {
        while (twin.attackAge(0) < age) w.tick(1);
    }

    private int n(Supplier<?> type) {
        return made.getOrDefault(type.get(), 0);
    }

    private List<BufferBuilder.Vertex> drawn(RenderType type) {
        // Each call renders a fresh frame, and a type that was not drawn yields an empty list.
        return w.mc.render(0).buffers.getOrDefault(type, new BufferBuilder()).vertices;
    }

    // The phase-2 pass's grey (r = g = b, one for all vertices), or -1 when absent
    private float glow() {
        // The eyes render type with the phase-2 texture identifies the glow pass.
        var vs = drawn(RenderType.eyes(ResourceLocation.parse("cindermaw:textures/entity/cindermaw_phase2.png")));
        int c = vs.isEmpty() ? -1 : vs.get(0).color;
        // Every vertex must share one colour, and comparing the 16 bits above the low byte with
        // the low 16 bits forces the three low bytes to be equal.
        assertTrue(vs.stream().allMatch(v -> v.color == c) && (c >> 8 & 0xFFFF) == (c & 0xFFFF));
        // The low byte is scaled to the range 0 to 1.
        return vs.isEmpty() ? -1 : (c & 0xFF) / 255f;
    }

    private CinderParticle create(Supplier<?> type, double y, double vx) {
        // The particle spawns at x 0.5 and z 0.5, with vx as its only velocity.
        var p = w.mc.particleEngine.createParticle((SimpleParticleType) type.get(), 0.5, y, 0.5, vx, 0, 0);
        return assertInstanceOf(CinderParticle.class, p);
    }

    private static double at(Particle p, String axis) throws Exception {
        // The x and y fields of Particle are read by reflection.
        var f = Particle.class.getDeclaredField(axis);
        f.setAccessible(true);
        return f.getDouble(p);
    }

    private LavaBomb bomb() {
        var bomb = ModEntities.LAVA_BOMB.get().create(w.server);
        bomb.launch(owner(w), new Vec3(0, 4, 0), new Vec3(6, 0, 0), 20);
        w.server.addFreshEntity(bomb);
        return bomb;
    }

    private static CindermawEntity owner(TestWorld t) {
        // The boss is created but never added, so its own AI never acts.
        return ModEntities.CINDERMAW.get().create(t.server);
    }
}
