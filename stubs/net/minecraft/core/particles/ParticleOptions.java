// Stand-in for Minecraft's ParticleOptions (the real game replaces stubs/).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
