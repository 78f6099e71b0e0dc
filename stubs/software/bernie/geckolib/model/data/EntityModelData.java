// Stand-in for GeckoLib's EntityModelData (the real GeckoLib replaces stubs/).
package software.bernie.geckolib.model.data;

public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {}
