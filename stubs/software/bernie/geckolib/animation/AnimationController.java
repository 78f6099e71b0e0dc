// Stand-in for GeckoLib's AnimationController (the real GeckoLib replaces stubs/): its handler picks the animation each frame.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;

    /**
     * The animatable and transitionTicks are ignored, so there is no blending between animations
     * as in GeckoLib. The controller only keeps what the handler picked.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return current; }
    public void setAnimation(RawAnimation animation) { current = animation; }

    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        PlayState result = handler.handle(state);
        if (result == PlayState.STOP) current = null;
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
