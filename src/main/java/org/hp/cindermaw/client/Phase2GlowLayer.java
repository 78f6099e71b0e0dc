/*
 * Draws a pulsing glow pass over the boss model. The glow's strength is full in phase 2 and ramps
 * up during a ROAR over its first 26 ticks, and it shrinks to zero over 40 ticks of dying; below
 * 0.01 nothing is drawn. Otherwise the baked model is drawn again with the glow texture, tinted
 * grey by a sine pulse.
 */
package org.hp.cindermaw.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class Phase2GlowLayer extends GeoRenderLayer<CindermawEntity> {
    private static final RenderType GLOW = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("cindermaw", "textures/entity/cindermaw_phase2.png"));

    public Phase2GlowLayer(GeoRenderer<CindermawEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack pose, CindermawEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        float strength = 0.0F;
        if (animatable.isPhase2()) strength = 1.0F;
        // Max keeps phase 2 at full strength while a roar is on: for example, at roar age 13
        // outside phase 2, strength is 0.5.
        if (animatable.getAttack() == CindermawAttack.ROAR) {
            strength = Math.max(strength, Math.min(1.0F, animatable.attackAge(partialTick) / 26.0F));
        }
        // For example, a strength of 0.5 at deathTime 20 becomes 0.25, and it reaches 0 at
        // deathTime 40.
        if (animatable.isDeadOrDying()) strength *= Math.max(0.0F, 1.0F - animatable.deathTime / 40.0F);
        if (strength <= 0.01F) return;

        float time = animatable.tickCount + partialTick;
        // The pulse swings between 0.1 and 1.0 times strength, with a period of about 39 ticks (2π
        // / 0.16).
        float pulse = strength * (0.55F + 0.45F * Mth.sin(time * 0.16F));
        // Full-bright packed light (0x00F000F0), so world light never darkens the glow, with white
        // scaled by the pulse, so the glow ramps, pulses and fades.
        getRenderer().reRender(bakedModel, pose, bufferSource, animatable, GLOW,
                bufferSource.getBuffer(GLOW), partialTick, 0x00F000F0, OverlayTexture.NO_OVERLAY,
                0xFF000000 | (int) (pulse * 255) * 0x010101);
    }
}
