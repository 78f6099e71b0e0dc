// Stand-in for GeckoLib's DataTicket (the real GeckoLib replaces stubs/).
package software.bernie.geckolib.constant;

public record DataTicket<D>(String id, Class<? extends D> objectType) {}
