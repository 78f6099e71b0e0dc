/*
 * Draws an in-flight lava bomb as a tumbling rock core inside a glowing shell, with warning rings
 * painted at its landing spot. Once the bomb has impacted, only an expanding flash at the landing
 * point is drawn. Nothing renders or draws until the bomb reports ready.
 */
package org.hp.cindermaw.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.entity.LavaBomb;

/** A mottled rock core cradled in a pulsing ring of flame. */
public final class LavaBombRenderer extends EntityRenderer<LavaBomb> {

    public LavaBombRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(LavaBomb entity) {
        return VfxDraw.ATLAS;
    }

    @Override
    public boolean shouldRender(LavaBomb bomb, Frustum frustum,
                                double x, double y, double z) {
        if (!bomb.ready()) return false;
        // && binds tighter than ||, so the bomb is also kept while within range if a box of radius
        // 3 around its landing spot is in view. This keeps the ring visible when the bomb itself
        // is off-screen.
        return super.shouldRender(bomb, frustum, x, y, z)
                || bomb.shouldRender(x, y, z)
                && frustum.isVisible(new AABB(bomb.landing(), bomb.landing()).inflate(3));
    }

    @Override
    public void render(LavaBomb bomb, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        if (!bomb.ready()) return;
        Vec3 here = new Vec3(Mth.lerp(partialTick, bomb.xo, bomb.getX()),
                Mth.lerp(partialTick, bomb.yo, bomb.getY()),
                Mth.lerp(partialTick, bomb.zo, bomb.getZ()));
        // Offset from the interpolated bomb position to the landing point, lifted by 0.04 so the
        // rings sit just above it.
        Vec3 mark = bomb.landing().subtract(here).add(0, 0.04, 0);
        float age = bomb.age(partialTick);

        if (bomb.impacted()) {
            // The flash grows from 1.2 to 3.0 and fades out over 4 ticks. At impactAge 2 it is 2.1
            // wide at alpha 0.5.
            float p = Math.min(1f, bomb.impactAge(partialTick) / 4f);
            VfxDraw.flat(buffers, VfxDraw.GLOW, pose, mark, 1.2 + 1.8 * p, VfxDraw.DISC, 0xFFD080, 1f - p);
            return;
        }

        // Warning ring at the landing spot, blinking faster as the bomb nears.
        float p = Math.min(1f, age / bomb.flightTicks());
        // Blink rate rises from 0.5 to 1.7 radians per tick as flight progress p goes from 0 to 1.
        float tick = 0.6f + 0.4f * Mth.sin(age * (0.5f + p * 1.2f));
        VfxDraw.flat(buffers, VfxDraw.GLOW, pose, mark, 2.3, VfxDraw.WARN,
                0xFF4A1A, 0.5f + 0.5f * p * tick);
        // The inner ring shrinks from 2.5 to 0.2 as the bomb arrives. The extra 0.01 places it
        // above the outer ring.
        VfxDraw.flat(buffers, VfxDraw.GLOW, pose, mark.add(0, 0.01, 0), 2.3 * (1 - p) + 0.2, VfxDraw.WARN, 0xFFC070, 0.85f);

        // Tumbling core: mottled rock shell in a pulsing fire halo.
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(age * 17f));
        pose.mulPose(Axis.XP.rotationDegrees(age * 11f));
        VfxDraw.box(buffers, VfxDraw.SOFT, pose, 0.30, VfxDraw.ROCK, 0xFFFFFF, 1f);
        float pulse = 0.36f + Mth.sin(age * 0.9f) * 0.03f;
        // The glow shell pulses between 0.33 and 0.39, just outside the 0.30 rock box.
        VfxDraw.box(buffers, VfxDraw.GLOW, pose, pulse, VfxDraw.CORE, 0xFFA040, 0.85f);
        pose.popPose();
        // Drawn after popPose, so the halo disc does not tumble with the core.
        VfxDraw.flat(buffers, VfxDraw.GLOW, pose, Vec3.ZERO, 0.9, VfxDraw.DISC, 0xFF8A30, 0.6f);
    }
}
