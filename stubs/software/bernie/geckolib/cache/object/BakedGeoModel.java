// Stand-in for GeckoLib's BakedGeoModel (the real GeckoLib replaces stubs/).
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Map;

public record BakedGeoModel(List<GeoBone> topLevelBones, Map<String, GeoBone> bones) {}
