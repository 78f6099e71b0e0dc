// Stand-in for GeckoLib's GeoEntity (the real GeckoLib replaces stubs/).
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {}
