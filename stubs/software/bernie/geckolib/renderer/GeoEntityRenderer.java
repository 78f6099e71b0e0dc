// Stand-in for GeckoLib's GeoEntityRenderer (the real GeckoLib replaces stubs/): turns the pose by the
// body yaw, runs the animations, draws every bone's cubes, tracks bone positions and runs the layers.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();
    private final Matrix4f entityToWorld = new Matrix4f();
    private float bodyYaw;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    public void addRenderLayer(GeoRenderLayer<T> layer) { layers.add(layer); }
    @Override public ResourceLocation getTextureLocation(T entity) { return model.getTextureResource(entity); }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float headYaw = entityYaw;
        bodyYaw = entityYaw;
        if (entity instanceof LivingEntity living) {
            bodyYaw = Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot);
            headYaw = Mth.rotLerp(partialTick, living.yHeadRotO, living.yHeadRot);
        }
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        double dx = entity.getX() - entity.xo, dz = entity.getZ() - entity.zo;
        // Limb swing and its amount are fixed at 0 here. GeckoLib derives them from the entity's
        // walk animation.
        AnimationState<T> state = new AnimationState<>(entity, 0, 0, partialTick, dx * dx + dz * dz > 1.0E-6);
        // Sitting and child are always false here. GeckoLib fills them from the entity.
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, Mth.wrapDegrees(headYaw - bodyYaw), entity.getXRot()));
        model.handleAnimations(entity, entity.getId(), state);
        entityToWorld.set(poseStack.last().pose()).invert();
        RenderType type = RenderType.entityCutoutNoCull(getTextureLocation(entity));
        VertexConsumer buffer = bufferSource.getBuffer(type);
        // The overlay is always NO_OVERLAY, so a hurt entity gets no red tint as it does in
        // GeckoLib.
        reRender(baked, poseStack, bufferSource, entity, type, buffer, partialTick, packedLight, OverlayTexture.NO_OVERLAY, -1);
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, entity, baked, type, bufferSource, buffer, partialTick, packedLight, OverlayTexture.NO_OVERLAY);
        }
    }

    @Override
    public void reRender(BakedGeoModel baked, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType,
                         VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        // Only the body yaw is applied here. GeckoLib also tips a dying entity over.
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - bodyYaw));
        for (GeoBone bone : baked.topLevelBones()) renderRecursively(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        poseStack.popPose();
    }

    private void renderRecursively(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        poseStack.translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        poseStack.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        if (bone.isTrackingMatrices()) {
            Vector3f p = new Matrix4f(entityToWorld).mul(poseStack.last().pose()).transformPosition(new Vector3f());
            bone.getLocalPosition().set(p.x, p.y, p.z);
        }
        poseStack.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        for (GeoBone child : bone.getChildBones()) renderRecursively(poseStack, child, buffer, packedLight, packedOverlay, colour);
        poseStack.popPose();
    }

    /** Each cube as its six faces. */
    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        for (GeoCube c : bone.getCubes()) {
            float[] x = {c.x() / 16f, (c.x() + c.sizeX()) / 16f}, y = {c.y() / 16f, (c.y() + c.sizeY()) / 16f}, z = {c.z() / 16f, (c.z() + c.sizeZ()) / 16f};
            int[][] faces = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};
            for (int[] face : faces) {
                for (int corner : face) {
                    // UV is always 0,0 and the normal always points up. Every face therefore shows
                    // one texel and takes the same lighting, whereas GeckoLib gives each face its
                    // own UV and normal.
                    buffer.addVertex(poseStack.last().pose(), x[corner & 1], y[corner >> 1 & 1], z[corner >> 2 & 1])
                            .setColor(colour).setUv(0, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(0, 1, 0);
                }
            }
        }
    }
}
