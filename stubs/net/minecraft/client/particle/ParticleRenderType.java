// Stand-in for Minecraft's ParticleRenderType (the real game replaces stubs/).
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("translucent");
}
