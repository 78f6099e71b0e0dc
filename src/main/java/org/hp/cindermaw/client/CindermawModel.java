/*
 * Points GeckoLib at the boss's single geometry, texture and animation files, the same for every
 * instance. It also adds a procedural head look on top of whatever pose the model already has.
 * setCustomAnimations adds offsets to the head bone's current rotations rather than replacing
 * them, so the look stacks on the animated pose.
 */
package org.hp.cindermaw.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.hp.cindermaw.Cindermaw;
import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/** GeckoLib model: geometry, texture and animations. */
public final class CindermawModel extends GeoModel<CindermawEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            Cindermaw.MOD_ID, "geo/cindermaw.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            Cindermaw.MOD_ID, "textures/entity/cindermaw.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            Cindermaw.MOD_ID, "animations/cindermaw.animation.json");

    @Override
    public ResourceLocation getModelResource(CindermawEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CindermawEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CindermawEntity entity) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(CindermawEntity entity, long instanceId,
                                    AnimationState<CindermawEntity> animationState) {
        super.setCustomAnimations(entity, instanceId, animationState);
        // While alive and not attacking, the head follows the entity's look
        // direction on top of the current animation pose.
        if (entity.getAttack() != CindermawAttack.NONE || entity.isDeadOrDying()) return;
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Without the model data ticket there are no look angles to apply.
        if (data == null) return;
        getBone("head").ifPresent(head -> {
            // Yaw is clamped to ±45° and pitch to ±25° before converting to radians. For example,
            // a net yaw of 60° adds 45° (about 0.785 rad), and the roll below becomes -11.25°, a
            // quarter of the clamped yaw.
            head.setRotY(head.getRotY() + Mth.clamp(data.netHeadYaw(), -45.0f, 45.0f) * Mth.DEG_TO_RAD);
            head.setRotX(head.getRotX() + Mth.clamp(data.headPitch(), -25.0f, 25.0f) * Mth.DEG_TO_RAD);
            // Roll the head slightly into the turn.
            head.setRotZ(head.getRotZ() - Mth.clamp(data.netHeadYaw(), -45.0f, 45.0f) * 0.25f * Mth.DEG_TO_RAD);
        });
    }
}
