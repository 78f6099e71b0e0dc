// Stand-in for GeckoLib's RawAnimation (the real GeckoLib replaces stubs/): the stages to play, by name.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public record RawAnimation(List<Stage> getAnimationStages) {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType) {}

    public static RawAnimation begin() { return new RawAnimation(new ArrayList<>()); }
    public RawAnimation thenPlay(String name) { return then(name, LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String name) { return then(name, LoopType.LOOP); }
    public RawAnimation thenPlayAndHold(String name) { return then(name, LoopType.HOLD_ON_LAST_FRAME); }
    private RawAnimation then(String name, LoopType type) {
        getAnimationStages.add(new Stage(name, type));
        return this;
    }
}
