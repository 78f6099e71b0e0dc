/*
 * Renders the boss model through GeckoLib and adds procedural fire effects on top of it. Each
 * render call marks the listed bones for tracking and then runs the model pass, during which
 * renderCubesOfBone records the pose of each vent flame bone. Afterwards ventFire replays those
 * poses as crossed sprite-sheet quads. The render call then writes each tracked bone's world
 * position into entity.clientBones, and sweepTrail, breathCone and ventJets read those positions
 * to anchor the hand ribbon, the breath cone and the vent columns. None of those three effects is
 * drawn once the entity is dead or dying.
 */
package org.hp.cindermaw.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.entity.CindermawAttack;
import org.hp.cindermaw.entity.CindermawEntity;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public final class CindermawRenderer extends GeoEntityRenderer<CindermawEntity> {

    /**
     * Uses cutout with no culling, so each crossed flame quad shows from both sides.
     */
    private static final RenderType VENT_FIRE = RenderType.entityCutoutNoCull(
            ResourceLocation.fromNamespaceAndPath("cindermaw", "textures/effect/vent_fire.png"));
    /**
     * Number of frames stacked vertically in the vent fire sheet; frame f spans v from f/16 to
     * (f+1)/16.
     */
    private static final int FIRE_FRAMES = 16;

    /** Capture flame-bone poses during the model pass and re-draw them as textured flames. */
    private boolean fireCapture;
    /**
     * Bit mask of the vents whose pose has already been captured in the current frame; bit v
     * stands for vent_v_flame.
     */
    private int fireDrawn;
    /**
     * The three capture arrays are indexed by the vent digit. They are only valid where the
     * matching bit in fireDrawn is set.
     */
    private final Matrix4f[] firePose = {new Matrix4f(), new Matrix4f(), new Matrix4f()};
    private final Matrix3f[] fireNormal = {new Matrix3f(), new Matrix3f(), new Matrix3f()};
    private final Vec3[] firePivot = new Vec3[3];

    /** Bones whose bone-space positions should be published as render-world points. */
    private static final String[] BONES = {
            "hand_right", "hand_left", "furnace",
            "vent_0_flame", "vent_1_flame", "vent_2_flame",
            "head", "body"
    };

    public CindermawRenderer(EntityRendererProvider.Context context) {
        super(context, new CindermawModel());
        this.shadowRadius = 1.8f;
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        addRenderLayer(new Phase2GlowLayer(this));
    }

    @Override
    public boolean shouldRender(CindermawEntity entity, Frustum frustum,
                                double camX, double camY, double camZ) {
        // The model spills far outside the bounding box, so cull against a widely inflated box.
        return entity.shouldRender(camX, camY, camZ)
                && frustum.isVisible(entity.getBoundingBox().inflate(9));
    }

    @Override
    public void render(CindermawEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Ensure bones record local (= render world) translations for the reference points.
        for (String name : BONES) {
            getGeoModel().getBone(name).ifPresent(bone -> bone.setTrackingMatrices(true));
        }
        // Capture is switched on only while the model pass runs. fireDrawn is cleared here so that
        // a flame bone hidden this frame is not redrawn from a stale pose.
        fireCapture = true;
        fireDrawn = 0;
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        fireCapture = false;

        // Re-draw the still-present flame meshes as animated fire sprite sheets.
        ventFire(entity, entity.tickCount + partialTick, bufferSource);

        Vec3 root = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()),
                Mth.lerp(partialTick, entity.yo, entity.getY()),
                Mth.lerp(partialTick, entity.zo, entity.getZ()));
        // clientBones uses the same index order as BONES: 0 and 1 are the hands, 2 is the furnace
        // and 3 to 5 are the vent flames. Other methods read them by those indices.
        for (int i = 0; i < BONES.length; i++) {
            GeoBone bone = getGeoModel().getBone(BONES[i]).orElse(null);
            if (bone == null) continue;
            Vector3d p = bone.getLocalPosition();
            entity.clientBones[i] = root.add(p.x, p.y, p.z);
        }

        // Bone positions and vent fire are still published while dying, but the attack effects
        // stop.
        if (entity.isDeadOrDying()) return;
        CindermawAttack attack = entity.getAttack();
        float age = entity.attackAge(partialTick);
        float t = entity.tickCount + partialTick;

        sweepTrail(entity, attack, age, root, poseStack, bufferSource);
        if (attack == CindermawAttack.BREATH) {
            breathCone(entity, age, root, partialTick, t, poseStack, bufferSource);
        }
        ventJets(entity, attack, age, root, t, poseStack, bufferSource);
    }

    /* ---- Sweep: afterimage ribbon trail of the swung hand ------------------- */

    private void sweepTrail(CindermawEntity entity, CindermawAttack attack, float age,
                            Vec3 root, PoseStack pose, MultiBufferSource buffers) {
        int hand = -1;
        // Index 0 (right hand) is sampled during ages 9 to 15 and index 1 (left hand) during ages
        // 22 to 28. Samples are added on every render frame, not every tick.
        if (attack == CindermawAttack.SWEEP && age >= 9 && age < 15) hand = 0;
        else if (attack == CindermawAttack.SWEEP && age >= 22 && age < 28) hand = 1;
        if (hand >= 0 && entity.clientBones[hand] != null) {
            // The sample's attack age is stored in the x of the second vector.
            entity.clientTrail.add(new Vec3[]{entity.clientBones[hand], new Vec3(age, 0, 0)});
        }
        // Drops every sample once the attack is no longer a sweep, once the sample is more than 5
        // ticks old, or once age has fallen below the sample's age because a new attack restarted
        // the clock.
        entity.clientTrail.removeIf(sample -> attack != CindermawAttack.SWEEP
                || age - sample[1].x > 5 || age < sample[1].x);

        int n = entity.clientTrail.size();
        // A ribbon segment needs two samples.
        if (n < 2) return;
        VertexConsumer vc = buffers.getBuffer(VfxDraw.GLOW);
        float[] r = VfxDraw.TRAIL;
        for (int i = 0; i < n - 1; i++) {
            Vec3[] a = entity.clientTrail.get(i);
            Vec3[] b = entity.clientTrail.get(i + 1);
            // Fade runs from 1 to 0 over 5 ticks. For example, a sample taken at age 10 and seen
            // at age 12 gives 0.6, so the ribbon's half-height there is 0.66 and u has moved 40%
            // across the trail region.
            float fa = 1f - (float) (age - a[1].x) / 5f;
            float fb = 1f - (float) (age - b[1].x) / 5f;
            double ha = 1.1 * fa, hb = 1.1 * fb;
            Vec3 pa = a[0].subtract(root), pb = b[0].subtract(root);
            float u0 = r[0] + (r[2] - r[0]) * (1f - fa), u1 = r[0] + (r[2] - r[0]) * (1f - fb);
            // Core ribbon.
            VfxDraw.quad2(vc, pose, pa.add(0, ha, 0), pb.add(0, hb, 0), pb.add(0, -hb, 0), pa.add(0, -ha, 0),
                    u0, r[1], u1, r[3], 0xFF6A1E, Math.min(fa, fb));
            // Hot inner streak.
            VfxDraw.quad2(vc, pose, pa.add(0, ha * 0.45, 0), pb.add(0, hb * 0.45, 0),
                    pb.add(0, -hb * 0.45, 0), pa.add(0, -ha * 0.45, 0), u0, r[1], u1, r[3],
                    0xFFE08A, Math.min(fa, fb));
        }
    }

    /* ---- Breath: a living fire cone from the furnace ------------------------ */

    private void breathCone(CindermawEntity entity, float age, Vec3 root, float partialTick,
                           float t, PoseStack pose, MultiBufferSource buffers) {
        // The cone only exists between ages 13 and 53. ramp fades it in over 3 ticks and out over
        // 4; at age 14.5 it is 0.5.
        if (age < 13f || age > 53f) return;
        float ramp = Math.min(1f, (age - 13f) / 3f)
                * Math.min(1f, (53f - age) / 4f);

        Vec3 nozzle = entity.clientBones[2];
        // Falls back to a fixed offset from entity.local when the furnace bone has not been
        // published yet.
        if (nozzle == null) nozzle = entity.local(0, 1.36, 0.71);
        float yaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        double yr = Math.toRadians(yaw), pitch = Math.toRadians(-7);
        // Forward vector from the interpolated body yaw, tipped 7 degrees downward. right is
        // horizontal and perpendicular to it, and up completes the frame.
        Vec3 fwd = new Vec3(-Math.sin(yr) * Math.cos(pitch), Math.sin(pitch), Math.cos(yr) * Math.cos(pitch));
        Vec3 right = new Vec3(Math.cos(yr), 0, Math.sin(yr));
        Vec3 up = fwd.cross(right).normalize();
        Vec3 base = nozzle.subtract(root).add(fwd.scale(0.3));
        float len = 8.5f
                * Math.min(1f, (age - 13f) / 5f);

        VertexConsumer vc = buffers.getBuffer(VfxDraw.GLOW);
        int count = 26;
        for (int i = 0; i < count; i++) {
            // Each puff's phase advances 0.11 per tick, so a puff crosses the cone in about 9
            // ticks. gen counts how many times it has wrapped and reseeds its random offset on
            // each pass.
            float u = t * 0.11f + i * 0.618f;
            float p = u - Mth.floor(u);
            int gen = Mth.floor(u);
            float along = p * len;
            // A sine-based hash turns the puff index and generation into a pseudo-random fraction
            // rh in [0, 1). rh sets the angle and radial spread around the cone axis.
            float rh = Mth.sin(i * 12.9898f + gen * 78.233f) * 43758.5453f;
            rh -= Mth.floor(rh);
            double ang = rh * Math.PI * 2;
            double rad = along * 0.22 * (0.40 + rh * 0.6);
            Vec3 center = base.add(fwd.scale(along))
                    .add(right.scale(Math.cos(ang) * rad))
                    .add(up.scale(Math.sin(ang) * rad * 0.7 + p * p * 0.6));
            double size = 0.30 + p * 1.5;
            int color;
            // Colour runs from pale yellow to orange over the first 35% of life, then to dark red.
            // Alpha rises over the first eighth of life and falls as 1 - p².
            if (p < 0.35f) color = VfxDraw.mix(0xFFF0C0, 0xFF8A2A, p / 0.35f);
            else color = VfxDraw.mix(0xFF8A2A, 0x7A1A08, (p - 0.35f) / 0.65f);
            float a = Math.min(1f, p * 8f) * (1f - p * p);
            VfxDraw.billboard(vc, pose, center, size, rh * 6.28 + t * 0.08 * ((i % 2) * 2 - 1),
                    VfxDraw.PUFF[i % 2], color, 0.95f * a * ramp);
        }
        // Muzzle flare and a core at the furnace.
        float pulse = 0.9f + Mth.sin(t * 2.1f) * 0.12f;
        // The muzzle pulse varies between 0.78 and 1.02.
        VfxDraw.billboard(vc, pose, base, 0.85 * pulse, t * 0.05, VfxDraw.DISC, 0xFFD890, ramp);
        VfxDraw.billboard(vc, pose, base.add(fwd.scale(0.6)), 0.55, -t * 0.07, VfxDraw.PUFF[0], 0xFFF4D0, ramp);
    }

    /* ---- Vents: animated fire + eruption columns ---------------------------- */

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer,
                                  int packedLight, int packedOverlay, int colour) {
        super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        // Only acts during the model pass in render, and only on bones whose names end in _flame.
        // Their vent digit is the sixth character, as in vent_0_flame.
        if (!fireCapture || !bone.getName().endsWith("_flame")) return;
        int v = bone.getName().charAt(5) - '0';
        // Keeps only the first capture of each vent per frame, so any later pass over the same
        // bone inside the model pass leaves it unchanged.
        if (v < 0 || v > 2 || (fireDrawn & (1 << v)) != 0) return;
        fireDrawn |= 1 << v;
        firePose[v].set(poseStack.last().pose());
        fireNormal[v].set(poseStack.last().normal());
        // Pivots are in model pixels, so dividing by 16 gives block units in the captured pose's
        // space.
        firePivot[v] = new Vec3(bone.getPivotX() / 16.0, bone.getPivotY() / 16.0, bone.getPivotZ() / 16.0);
    }

    /** The flame meshes re-drawn as looping 16-frame fire sprite sheets. */
    private void ventFire(CindermawEntity entity, float t, MultiBufferSource buffers) {
        float scale = 1f;
        int ticksPerFrame = 2;
        if (entity.isPhase2()) ticksPerFrame = 1;
        if (entity.isDeadOrDying()) {
            // Flames shrink in height over 50 death ticks and stop drawing at deathTime 48, where
            // scale falls to 0.04.
            scale = Math.max(0f, 1f - entity.deathTime / 50f);
        }
        if (scale <= 0.05f) return;

        VertexConsumer vc = buffers.getBuffer(VENT_FIRE);
        // Replays the pose and normal captured for each flame bone during the model pass.
        PoseStack flat = new PoseStack();
        for (int v = 0; v < 3; v++) {
            if ((fireDrawn & (1 << v)) == 0) continue;
            flat.last().pose().set(firePose[v]);
            flat.last().normal().set(fireNormal[v]);
            double w = 0.40625, h = 0.75;       // outer vent flame: 6.5 x 12 mesh px
            if (v == 1) { w = 0.59375; h = 1.0; } // centre flame runs higher
            h *= scale;
            Vec3 base = firePivot[v].add(0, -3.0 / 32.0, 0); // sink below the vent lip
            // Each vent is offset by 5 frames. For example, t=37 at 2 ticks per frame gives frame
            // 18; for vent 1 that is 23 % 16 = 7, so v runs from 7/16 to 8/16.
            int frame = ((int) (t / ticksPerFrame) + v * 5) % FIRE_FRAMES;
            float v0 = frame / (float) FIRE_FRAMES, v1 = (frame + 1) / (float) FIRE_FRAMES;
            double spread = w * 0.62;           // pull the crossed quads inward
            // Four quads 45 degrees apart cross through the pivot, so the flame reads from any
            // angle.
            for (int k = 0; k < 4; k++) {
                double ang = k * Math.PI / 4;
                double dx = Math.cos(ang) * spread, dz = Math.sin(ang) * spread;
                Vec3 tl = base.add(-dx, h, -dz), tr = base.add(dx, h, dz);
                Vec3 br = base.add(dx, 0, dz), bl = base.add(-dx, 0, -dz);
                VfxDraw.quad(vc, flat, tl, tr, br, bl, 0, v0, 1, v1, 0xFFFFFF, 1f);
            }
        }
    }

    private void ventJets(CindermawEntity entity, CindermawAttack attack, float age,
                          Vec3 root, float t, PoseStack pose, MultiBufferSource buffers) {
        for (int v = 0; v < 3; v++) {
            Vec3 top = entity.clientBones[3 + v];
            if (top == null) continue;
            double len = 0;
            if (attack == CindermawAttack.BARRAGE) {
                // Barrage shots land at ages 12, 24 and 36. Each jet rises over the 2 ticks before
                // its shot and decays over the 8 ticks after. At age 25, shot 24 gives g = 1 × (1
                // − 1/8) = 0.875, so len is about 3.94.
                for (int shot = 12; shot <= 36; shot += 12) {
                    float dt = age - shot;
                    if (dt >= -2 && dt < 8) {
                        float g = Math.max(0f, Math.min(1f, (dt + 2) / 2f))
                                * Math.max(0f, 1f - Math.max(0f, dt) / 8f);
                        len = Math.max(len, 4.5 * g);
                    }
                }
            }
            if (attack == CindermawAttack.ROAR && age < 30f) {
                // During the first 30 ticks of a roar, each vent sways between 1.5 and 2.5 with
                // its own phase.
                len = Math.max(len, 2 + Mth.sin(t * 1.5f + v) * 0.5);
            }
            if (len <= 0.05) continue;
            Vec3 vent = top.subtract(root);
            // Draws an outer orange column and then a hotter inner one at 60% of the length.
            VfxDraw.column(buffers, pose, vent, new Vec3(0, len, 0), 0.32, 0.12, 3, -t * 0.25f, 1f, 0xFF7A26, 0.9f);
            VfxDraw.column(buffers, pose, vent, new Vec3(0, len * 0.6, 0), 0.18, 0.06, 3, -t * 0.30f, 1f, 0xFFE6A0, 0.9f);
        }
    }
}
