// Stand-in for GeckoLib's PlayState (the real GeckoLib replaces stubs/).
package software.bernie.geckolib.animation;

public enum PlayState { CONTINUE, STOP }
