/*
 * Draws the boss's client-side effects as textured particles. Each registered particle type gets a
 * Provider bound to its sprite set and a Style, and every particle it creates copies both. The
 * constructor rolls a random lifetime, base size, gravity and friction for each style. tick() then
 * recomputes colour, alpha and size from the life fraction t = age / lifetime, and for smoke,
 * flame and flash it moves to the sprite frame for the current age.
 */
package org.hp.cindermaw.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Client-side FX particles for the Cindermaw: embers, smoke, flames, falling
 * chunks and short flashes. Each style sets its own lifetime, size, gravity
 * and fade; the animated styles re-sample their sprite from age every tick.
 */
public final class CinderParticle extends TextureSheetParticle {
    /**
     * Both switches send FLASH to the default branch, so a new constant without its own cases
     * would behave as a flash.
     */
    public enum Style { EMBER, SMOKE, FLAME, CHUNK, FLASH }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Style style;

        public Provider(SpriteSet sprites, Style style) {
            this.sprites = sprites;
            this.style = style;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new CinderParticle(level, x, y, z, vx, vy, vz, sprites, style);
        }
    }

    private final Style style;
    private final SpriteSet sprites;
    private final float baseSize;

    private CinderParticle(ClientLevel level, double x, double y, double z,
                           double vx, double vy, double vz, SpriteSet sprites, Style style) {
        // Particle's velocity constructor randomises the speed it is given, so zeros are passed
        // and the exact velocity is assigned below.
        super(level, x, y, z, 0, 0, 0);
        this.style = style;
        this.sprites = sprites;
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        // Particles pass through blocks; only CHUNK turns collision back on so debris lands.
        this.hasPhysics = false;

        switch (style) {
            case EMBER -> {
                // Lifetime is 14 to 31 ticks. Gravity from -0.02 to 0.04 lets some embers drift
                // upward, because negative gravity lifts.
                this.lifetime = 14 + random.nextInt(18);
                this.baseSize = 0.05f + random.nextFloat() * 0.06f;
                this.gravity = -0.02f + random.nextFloat() * 0.06f;
                this.friction = 0.93f;
                pickSprite(sprites);
            }
            case SMOKE -> {
                this.lifetime = 28 + random.nextInt(24);
                this.baseSize = 0.35f + random.nextFloat() * 0.35f;
                this.gravity = -0.012f;
                this.friction = 0.9f;
                setSpriteFromAge(sprites);
            }
            case FLAME -> {
                this.lifetime = 9 + random.nextInt(8);
                this.baseSize = 0.28f + random.nextFloat() * 0.3f;
                this.gravity = -0.01f;
                this.friction = 0.9f;
                setSpriteFromAge(sprites);
            }
            case CHUNK -> {
                this.lifetime = 30 + random.nextInt(25);
                this.baseSize = 0.08f + random.nextFloat() * 0.09f;
                // Full gravity makes chunks fall like ordinary debris, and 0.98 friction barely
                // slows them.
                this.gravity = 1.0f;
                this.friction = 0.98f;
                this.hasPhysics = true;
                pickSprite(sprites);
            }
            default -> {
                // Flash: vx carries the size, the particle itself stays put.
                this.lifetime = 5 + random.nextInt(3);
                // Example: vx = 2.0 gives size 2.0, which grows to about 2.8 by the end; vx = 0.2
                // is raised to the 0.5 floor.
                this.baseSize = (float) Math.max(0.5, vx);
                this.xd = 0;
                this.yd = 0;
                this.zd = 0;
                this.gravity = 0;
                this.friction = 1;
                setSpriteFromAge(sprites);
            }
        }
        // tick() scales from baseSize each time instead of from quadSize, so growth never
        // compounds.
        this.quadSize = baseSize;

        if (style == Style.SMOKE) {
            // The grey ranges from 0.16 to 0.24, with green and blue slightly lower, giving a
            // faint warm tint.
            float grey = 0.16f + random.nextFloat() * 0.08f;
            setColor(grey, grey * 0.92f, grey * 0.9f);
            this.alpha = 0.8f;
        }
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick() removes the particle once age reaches lifetime, so there is nothing left to
        // update.
        if (this.removed) return;
        // t runs from 0 toward 1 across the particle's life.
        float t = (float) this.age / this.lifetime;
        switch (style) {
            case EMBER -> {
                this.xd += (random.nextFloat() - 0.5f) * 0.012f;
                this.zd += (random.nextFloat() - 0.5f) * 0.012f;
                // The colour shifts from pale yellow (1, 0.95, 0.6) to deep red (1, 0.25, 0.05).
                // Alpha stays at 1 until t = 2/3 and then fades, for example to 0.3 at t = 0.9.
                setColor(1.0f, Mth.lerp(t, 0.95f, 0.25f), Mth.lerp(t, 0.6f, 0.05f));
                this.alpha = Math.min(1.0f, (1.0f - t) * 3.0f);
                this.quadSize = baseSize * (1.0f - t * 0.5f);
            }
            case SMOKE -> {
                setSpriteFromAge(sprites);
                this.alpha = 0.8f * (1.0f - t);
                this.quadSize = baseSize * (1.0f + t * 1.6f);
            }
            case FLAME -> {
                setSpriteFromAge(sprites);
                this.alpha = Math.min(1.0f, (1.0f - t) * 2.5f);
                // The flame swells along a sine, peaking at 1.6 times its base size at mid-life
                // and returning to base size at the end.
                this.quadSize = baseSize * (1.0f + Mth.sin(t * Mth.PI) * 0.6f);
            }
            case CHUNK -> {
                // Chunks stay fully opaque until t = 0.75 and then fade out over the last quarter
                // of their life.
                this.alpha = Math.min(1.0f, (1.0f - t) * 4.0f);
            }
            default -> {
                setSpriteFromAge(sprites);
                // A flash fades linearly while growing up to 1.4 times its base size.
                this.alpha = 1.0f - t;
                this.quadSize = baseSize * (1.0f + t * 0.4f);
            }
        }
    }

    @Override
    protected int getLightColor(float partialTick) {
        // Keep smoke and chunks sampling world light; the other styles ignore it
        // and use full packed light so they glow like fire/embers.
        return (style == Style.SMOKE || style == Style.CHUNK) ? super.getLightColor(partialTick) : 0x00F000F0;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet is needed for the per-tick alpha fades to show.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }
}
