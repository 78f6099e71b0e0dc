// Stand-in for GeckoLib's GeoModel (the real GeckoLib replaces stubs/): loads the geo.json named by the
// model (bones, parents, pivots, cubes; x mirrored as GeckoLib bakes it) and checks each animation a
// controller asks for against the animation file.
package software.bernie.geckolib.model;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Set<String>> ANIMATIONS = new HashMap<>();
    private BakedGeoModel current;

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    /** Empty until the model has been baked by its first render. */
    public Optional<GeoBone> getBone(String name) {
        return current == null ? Optional.empty() : Optional.ofNullable(current.bones().get(name));
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return current = MODELS.computeIfAbsent(location, GeoModel::bake);
    }

    /** Resets the pose, runs every controller, then the model's own adjustments. */
    @SuppressWarnings("unchecked")
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        // Bones reset to zero rotation here. bake never reads a bone's rotation from the geo.json,
        // while GeckoLib resets each bone to its rest values from the file.
        current.bones().values().forEach(b -> { b.setRotX(0); b.setRotY(0); b.setRotZ(0); });
        Set<String> known = ANIMATIONS.computeIfAbsent(getAnimationResource(animatable),
                l -> read(l).getAsJsonObject("animations").keySet());
        for (AnimationController<?> c : animatable.getAnimatableInstanceCache().getManagerForId(instanceId).getAnimationControllers().values()) {
            ((AnimationController<T>) c).process(state);
            RawAnimation playing = c.getCurrentRawAnimation();
            if (playing == null) continue;
            for (RawAnimation.Stage stage : playing.getAnimationStages()) {
                if (!known.contains(stage.animationName())) {
                    throw new IllegalStateException("Unable to find animation " + stage.animationName() + " in " + getAnimationResource(animatable));
                }
            }
        }
        setCustomAnimations(animatable, instanceId, state);
    }

    private static JsonObject read(ResourceLocation location) {
        var in = GeoModel.class.getResourceAsStream("/assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) throw new IllegalStateException("Missing resource " + location);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static BakedGeoModel bake(ResourceLocation location) {
        JsonArray bones = read(location).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");
        Map<String, GeoBone> byName = new LinkedHashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (JsonElement e : bones) {
            JsonObject o = e.getAsJsonObject();
            float[] pivot = floats(o.getAsJsonArray("pivot"));
            // A parent listed after its child is not yet in byName, so the child becomes a
            // top-level bone. GeckoLib links parents whatever their order.
            GeoBone parent = o.has("parent") ? byName.get(o.get("parent").getAsString()) : null;
            GeoBone bone = new GeoBone(o.get("name").getAsString(), -pivot[0], pivot[1], pivot[2]);
            if (o.has("cubes")) {
                for (JsonElement c : o.getAsJsonArray("cubes")) {
                    float[] from = floats(c.getAsJsonObject().getAsJsonArray("origin"));
                    float[] size = floats(c.getAsJsonObject().getAsJsonArray("size"));
                    // A cube's rotation, inflate and UV are not read here, unlike GeckoLib's
                    // baking.
                    bone.getCubes().add(new GeoCube(-(from[0] + size[0]), from[1], from[2], size[0], size[1], size[2]));
                }
            }
            byName.put(bone.getName(), bone);
            (parent == null ? top : parent.getChildBones()).add(bone);
        }
        return new BakedGeoModel(top, byName);
    }

    private static float[] floats(JsonArray a) {
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }
}
