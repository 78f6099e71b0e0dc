// Stand-in for GeckoLib's GeoCube (the real GeckoLib replaces stubs/): a box in model pixels.
package software.bernie.geckolib.cache.object;

public record GeoCube(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {}
