package org.hp.cindermaw;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The five client FX particles. Each name has a sprite list under assets/cindermaw/particles, and
 * ClientEvents pairs each type with its CinderParticle style.
 */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, Cindermaw.MOD_ID);

    // false: these obey the particle limit, since they are only decoration.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER =
            PARTICLES.register("ember", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CINDER_SMOKE =
            PARTICLES.register("cinder_smoke", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLAZE_FLAME =
            PARTICLES.register("blaze_flame", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MAGMA_CHUNK =
            PARTICLES.register("magma_chunk", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HEAT_FLASH =
            PARTICLES.register("heat_flash", () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
