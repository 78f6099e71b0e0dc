// Stand-in for Minecraft's SpriteSet (the real game replaces stubs/): the sprites named by a particle json.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public record SpriteSet(List<ResourceLocation> sprites) {
    /** The frame for a point in the particle's life, first to last. */
    public ResourceLocation get(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime)); }
    public ResourceLocation get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
}
