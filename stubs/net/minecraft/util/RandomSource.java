// Stand-in for Minecraft's RandomSource (the real game replaces stubs/).
package net.minecraft.util;

import java.util.Random;

/**
 * A class over java.util.Random here, where Minecraft's RandomSource is an interface.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }
    public static RandomSource create() { return new RandomSource(new Random()); }
    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public int nextInt(int min, int max) { return min + random.nextInt(max - min); }
    public float nextFloat() { return random.nextFloat(); }
    public double nextDouble() { return random.nextDouble(); }
    public boolean nextBoolean() { return random.nextBoolean(); }
    public double nextGaussian() { return random.nextGaussian(); }
}
