package org.hp.cindermaw.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.hp.cindermaw.entity.MagmaEffect;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws all {@link MagmaEffect}s. Each effect carries its kind and point data, and the
 * render is computed from the entity's age.
 */
public final class MagmaEffectRenderer extends EntityRenderer<MagmaEffect> {
    /**
     * Renders one MagmaEffect according to its kind. Drawing starts only once the entity reports
     * ready().
     */
    public MagmaEffectRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation getTextureLocation(MagmaEffect entity) {
        return VfxDraw.ATLAS;
    }

    @Override
    public boolean shouldRender(MagmaEffect e, Frustum frustum, double camX, double camY, double camZ) {
        if (!e.ready()) return false;
        CompoundTag d = e.data();
        double reach = d.getFloat("R") + 3.0F;
        // Fissures are sized by segment count, not radius. For example, 8 segments gives a reach
        // of 11 blocks.
        if (e.kind() == MagmaEffect.FISSURE) reach = d.getInt("Segments") + 3;
        return e.shouldRender(camX, camY, camZ)
                && frustum.isVisible(e.getBoundingBox().inflate(reach, 5.0, reach));
    }

    @Override
    public void render(MagmaEffect e, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        if (!e.ready()) return;
        // age drives the timing of each effect, while time (ticks plus partial tick) only drives
        // texture scroll and sway.
        float age = e.age(partialTick);
        float time = e.tickCount + partialTick;
        CompoundTag d = e.data();
        switch (e.kind()) {
            case MagmaEffect.SHOCKWAVE -> shockwave(d.getFloat("R"), d.getInt("Style"), age, pose, buffers);
            case MagmaEffect.FISSURE -> fissure(e, age, time, pose, buffers);
            case MagmaEffect.GEYSERS -> geysers(e, age, time, pose, buffers);
            case MagmaEffect.POOL -> pool(e, d.getFloat("R"), age, time, pose, buffers);
            case MagmaEffect.NOVA -> nova(e, age, time, pose, buffers);
            // Unknown kinds draw nothing.
            default -> { }
        }
    }

    // ---- shockwave: expanding rings ---------------------------------------------

    private void shockwave(float radius, int style, float age, PoseStack pose, MultiBufferSource buffers) {
        float dur = 12f;
        // The rings expand over 12 ticks and then linger for 4 more at the full radius, fading
        // out over all 16.
        if (age > dur + 4f) return;
        float p = Math.min(1f, age / dur);
        // Ease-out: at p = 0.5 the front is already at 0.75 of the radius.
        float front = 1f - (1f - p) * (1f - p);
        // With radius 8 at p = 0.5, r = 0.4 + 8 * 0.75 = 6.4.
        float r = 0.4f + radius * front;
        float fade = 1f - age / (dur + 4f);
        int rim = style == 1 ? 0xFFC060 : 0xFF7A2A;

        // Glowing rim plus a darker dust ring just inside it.
        VfxDraw.ring(buffers, VfxDraw.GLOW, pose, new Vec3(0, 0.08, 0), r,
                Math.max(0, r - 1.1 * fade - 0.2), 0, VfxDraw.RING, rim, fade);
        VfxDraw.ring(buffers, VfxDraw.SOFT, pose, new Vec3(0, 0.05, 0), r * 0.98,
                r * 0.98 - 0.4, 0.55 * fade, VfxDraw.DUST, 0x3A3236, fade * 0.8f);

        // A bright flash at the centre lasts only for the first 4 ticks.
        if (age < 4f) {
            VfxDraw.flat(buffers, VfxDraw.GLOW, pose, new Vec3(0, 0.1, 0), radius * 0.6,
                    VfxDraw.DISC, 0xFFD080, 1f - age / 4f);
        }
    }

    // ---- fissure: cracks that spread outward and erupt segment by segment -------

    private void fissure(MagmaEffect e, float age, float time, PoseStack pose, MultiBufferSource buffers) {
        CompoundTag d = e.data();
        int lines = d.getInt("Lines"), n = d.getInt("Segments");
        float grow = 10f, life = 12f;
        // The cracks are revealed over 10 ticks. With 8 segments at age 5, reveal is 4, so
        // segments 0 to 3 are drawn.
        float reveal = n * Math.min(1f, age / grow);
        // The cracks fade out over the last 12 ticks of the effect's life.
        float fade = Math.min(1f, (e.life() - age) / life);

        float[] cr = VfxDraw.CRACK;
        for (int line = 0; line < lines; line++) {
            for (int k = 0; k < n; k++) {
                int idx = line * n + k;
                float dy = e.groundOffset(idx);
                // A missing ground offset (NaN) ends this whole line, so later segments never
                // float over a gap.
                if (Float.isNaN(dy) || k >= reveal) break;
                Vec3 a = e.fissurePoint(line, k).add(0, dy + 0.04, 0);
                Vec3 b = e.fissurePoint(line, k + 1).add(0, dy + 0.04, 0);
                Vec3 dir = b.subtract(a);
                Vec3 perp = new Vec3(-dir.z, 0, dir.x).normalize();
                int eruptAt = MagmaEffect.fissureEruptAge(k);
                // Heat ramps up over the 6 ticks before this segment erupts. The half width grows
                // from 0.22 to 0.47.
                float heat = Mth.clamp((age - eruptAt + 6f) / 6f, 0f, 1f);
                double hw = 0.22 + 0.25 * heat;
                // The crack extends in as the wavefront reaches this segment.
                float visEnd = Math.min(1f, reveal - k);
                // The U coordinate is cut by the same fraction, so the texture is not stretched on
                // a partly revealed segment.
                Vec3 a2 = a.add(dir.scale(visEnd));
                VfxDraw.quad2(buffers.getBuffer(VfxDraw.GLOW), pose,
                        a.add(perp.scale(hw)), a2.add(perp.scale(hw)),
                        a2.subtract(perp.scale(hw)), a.subtract(perp.scale(hw)),
                        cr[0], cr[1], cr[0] + (cr[2] - cr[0]) * visEnd, cr[3], 0xFF8030, fade);

                // Burst: for 12 ticks after its erupt age each segment feeds a stream
                // that rises, peaks halfway and falls back.
                float since = age - eruptAt;
                if (since >= 0 && since < 12f) {
                    // At since = 6 the stream reaches its peak of 2.8 blocks.
                    float height = (float) (2.8 * Math.sin(Math.PI * since / 12.0));
                    Vec3 mid = a.add(dir.scale(0.5));
                    VfxDraw.column(buffers, pose, mid, new Vec3(0, height, 0), 0.45, 0.15, 3,
                            -time * 0.3f + k, 1f, 0xFF6A20, 0.9f);
                    VfxDraw.column(buffers, pose, mid, new Vec3(0, height * 0.6, 0), 0.25, 0.08, 2,
                            -time * 0.35f + k, 1f, 0xFFE09A, 0.9f);
                }
            }
        }
    }

    // ---- geysers: warning marks, then erupting columns --------------------------

    private void geysers(MagmaEffect e, float age, float time, PoseStack pose, MultiBufferSource buffers) {
        CompoundTag d = e.data();
        int delay = d.getInt("Delay");
        for (int i = 0; i < d.getInt("Count"); i++) {
            float dy = e.groundOffset(i);
            // Unlike fissures, a geyser without ground is skipped on its own and the rest still
            // draw.
            if (Float.isNaN(dy)) continue;
            Vec3 g = e.geyserPoint(i).add(0, dy + 0.05, 0);

            if (age < delay) {
                // Warning marks: the outer one brightens while the inner one contracts
                // as the eruption nears.
                float t = age / delay;
                VfxDraw.flat(buffers, VfxDraw.GLOW, pose, g, 1.2, VfxDraw.WARN,
                        0xFF5020, 0.4f + 0.6f * t);
                VfxDraw.flat(buffers, VfxDraw.GLOW, pose, g.add(0, 0.01, 0), 1.2 * (1f - t) + 0.15,
                        VfxDraw.WARN, 0xFFC070, 0.8f);
            } else {
                float since = age - delay;
                float burst = 18f;
                // A finished burst draws nothing.
                if (since >= burst) continue;
                // Bursts rise fast, hold, then die down: an outer column with a
                // brighter inner core.
                float rise = Math.min(1f, since / 2.5f);
                // A burst rises over 2.5 ticks and dies down over its last 7 (since 11 to 18).
                float fall = Math.min(1f, (burst - since) / 7f);
                // Adding i desynchronises the sway; heights range from 4.4 to 5.2 blocks at full
                // strength.
                double sway = Mth.sin(time * 1.9f + i) * 0.4;
                double h = (4.8 + sway) * rise * fall;
                VfxDraw.column(buffers, pose, g, new Vec3(0, h, 0), 0.75, 0.30, 4,
                        -time * 0.32f + i, 1.6f, 0xFF5A1A, 0.95f);
                VfxDraw.column(buffers, pose, g, new Vec3(0, h * 0.65, 0), 0.40, 0.12, 3,
                        -time * 0.40f + i, 1.2f, 0xFFE6A0, 0.95f);
                VfxDraw.flat(buffers, VfxDraw.GLOW, pose, g, 1.4, VfxDraw.DISC, 0xFF9A40, fall);
            }
        }
    }

    private void pool(MagmaEffect e, float radius, float age, float t, PoseStack pose,
                      MultiBufferSource buffers) {
        // Ease-out growth to full radius over 5 ticks. The pool vanishes over its final 18 ticks.
        float grow = 1f - (1f - Math.min(1f, age / 5f)) * (1f - Math.min(1f, age / 5f));
        float vanish = Math.min(1f, (e.life() - age) / 18f);
        // After 18 ticks the pool starts to cool from molten to dark crust over the
        // next 35 ticks.
        float cool = Math.max(0f, Math.min(1f, (age - 18f) / 35f));
        int seed = e.getId();
        // The height varies from 0.03 to 0.054 by entity id, so overlapping pools don't z-fight.
        double hover = 0.03 + (seed % 7) * 0.004;

        // One noisy edge, shared by the scorch band, the molten surface and the crust
        // so they all break up together. One smoothing pass keeps the silhouette torn
        // rather than spiky.
        int n = 22;
        float[] raw = new float[n];
        for (int i = 0; i < n; i++) {
            // Per-vertex hash from the id and index, so a pool keeps the same edge every frame.
            // raw lies in [0.72, 1.17).
            float s = Mth.sin(seed * 12.9898f + i * 78.233f) * 43758.5453f;
            raw[i] = 0.72f + (s - (float) Math.floor(s)) * 0.45f;
        }
        float[] wob = new float[n];
        for (int i = 0; i < n; i++) {
            // A 1-2-1 weighted average with wrapped indices keeps the edge closed and within the
            // same range.
            wob[i] = (raw[(i + n - 1) % n] + raw[i] * 2f + raw[(i + 1) % n]) / 4f;
        }
        float r = radius * grow;
        PoseStack.Pose pp = pose.last();
        Matrix4f mat = pp.pose();
        Matrix3f nrm = pp.normal();
        // World-anchored UVs make adjacent pools share one continuous lava texture.
        double wx = e.getX() * 0.4, wz = e.getZ() * 0.4;
        float flow = t * 0.004f;

        // Colour shifts from white-hot to dark red as it cools, and the surface fades.
        int tar = VfxDraw.mix(0xFFFFFF, 0x6A1608, cool);
        float tarA = (1f - cool * 0.9f) * vanish;
        // The seam pulses between 0.5 and 1.0 of cool * vanish, so it shows only once cooling
        // starts.
        float seam = cool * vanish * (0.75f + Mth.sin(t * 0.15f + seed) * 0.25f);

        // Charred ring just outside the poured edge. It grows with the pool and
        // darkens as it cools.
        float[] sr = VfxDraw.SCORCH;
        float scorchA = (0.55f + cool * 0.35f) * vanish * grow;
        Vec3 c = new Vec3(0, hover, 0);
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            double a0 = (Math.PI * 2 * i) / n, a1 = (Math.PI * 2 * j) / n;
            Vec3 p0 = new Vec3(Math.cos(a0) * r * wob[i], hover, Math.sin(a0) * r * wob[i]);
            Vec3 p1 = new Vec3(Math.cos(a1) * r * wob[j], hover, Math.sin(a1) * r * wob[j]);
            // Outer rim of the scorch band.
            double k = 1.35;
            Vec3 s0 = new Vec3(p0.x * k, hover - 0.008, p0.z * k);
            Vec3 s1 = new Vec3(p1.x * k, hover - 0.008, p1.z * k);
            // |s.x| and |s.z| stay below r * 1.35 * 1.17, under span, so the UVs never leave the
            // SCORCH region.
            double span = r * k * 1.2;
            float su0 = (float) (sr[0] + (sr[2] - sr[0]) * (0.5 + s0.x / span / 2));
            float sv0 = (float) (sr[1] + (sr[3] - sr[1]) * (0.5 + s0.z / span / 2));
            float su1 = (float) (sr[0] + (sr[2] - sr[0]) * (0.5 + s1.x / span / 2));
            float sv1 = (float) (sr[1] + (sr[3] - sr[1]) * (0.5 + s1.z / span / 2));
            float scu = (sr[0] + sr[2]) / 2f, scv = (sr[1] + sr[3]) / 2f;
            VertexConsumer sc = buffers.getBuffer(VfxDraw.SOFT);
            // Each wedge is a quad with the centre repeated, turning the triangle fan into quads.
            scorch(sc, mat, nrm, c.add(0, -0.008, 0), scu, scv, scorchA);
            scorch(sc, mat, nrm, s1, su1, sv1, scorchA);
            scorch(sc, mat, nrm, s0, su0, sv0, scorchA);
            scorch(sc, mat, nrm, c.add(0, -0.008, 0), scu, scv, scorchA);

            // The molten surface. Centre fans out to the noisy edge, vertex-coloured
            // for the molten->dark read; the flow scroll runs the lava along it.
            float cu = (float) wx + flow, cv = (float) wz;
            VertexConsumer lava = buffers.getBuffer(VfxDraw.MOLTEN);
            VfxDraw.vertex(lava, mat, nrm, c, cu, cv, tar, tarA);
            // The 0.4 scale matches wx and wz, so edge UVs line up with world position.
            VfxDraw.vertex(lava, mat, nrm, p1, (float) (wx + p1.x * 0.4) + flow,
                    (float) (wz + p1.z * 0.4), tar, tarA * 0.55f);
            VfxDraw.vertex(lava, mat, nrm, p0, (float) (wx + p0.x * 0.4) + flow,
                    (float) (wz + p0.z * 0.4), tar, tarA * 0.55f);
            VfxDraw.vertex(lava, mat, nrm, c, cu, cv, tar, tarA);

            // Skips drawing crust geometry that would be invisible.
            if (seam > 0.01f) {
                // Glowing cracks in the cooling crust, pulsing over time.
                Vec3 q0 = p0.add(0, 0.004, 0), q1 = p1.add(0, 0.004, 0), qc = c.add(0, 0.004, 0);
                VertexConsumer crust = buffers.getBuffer(VfxDraw.CRUST);
                VfxDraw.vertex(crust, mat, nrm, qc, (float) wx, (float) wz, 0xFF9A50, seam);
                VfxDraw.vertex(crust, mat, nrm, q1, (float) (wx + q1.x * 0.4),
                        (float) (wz + q1.z * 0.4), 0xFF9A50, seam * 0.4f);
                VfxDraw.vertex(crust, mat, nrm, q0, (float) (wx + q0.x * 0.4),
                        (float) (wz + q0.z * 0.4), 0xFF9A50, seam * 0.4f);
                VfxDraw.vertex(crust, mat, nrm, qc, (float) wx, (float) wz, 0xFF9A50, seam);
            }
        }
    }

    /** One vertex of the scorch band, in a flat dark colour. */
    private static void scorch(VertexConsumer out, Matrix4f m, Matrix3f n, Vec3 p,
                               float u, float v, float a) {
        // Alpha is clamped before scaling to a byte. 15728880 is packed full-bright light, so the
        // band ignores world lighting.
        out.addVertex(m, (float) p.x, (float) p.y, (float) p.z)
                .setColor(0x1A, 0x10, 0x0C, (int) (255 * Math.max(0f, Math.min(1f, a))))
                .setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(15728880).setNormal(0, 1, 0);
    }

    // ---- nova: an expanding wall of fire ----------------------------------------

    private void nova(MagmaEffect e, float age, float t, PoseStack pose, MultiBufferSource buffers) {
        float r = e.novaRadius(age);
        float max = e.data().getFloat("R");
        // Done once the wall has passed the full radius; it fades out as it gets there.
        if (r > max + 1f) return;
        // The wall fades over the last 3 blocks. With R 10 and r 9.5, fade is 0.5.
        float fade = Math.min(1f, (max + 1f - r) / 3f);

        // Two scrolling walls, outer and inner.
        VfxDraw.wall(buffers, pose, new Vec3(0, 0.02, 0), r, 1.25 * fade, -t * 0.22f, 0xFF6A22, 0.95f * fade);
        // Set 0.12 inside the outer wall so the brighter core reads in front of it.
        VfxDraw.wall(buffers, pose, new Vec3(0, 0.02, 0), r - 0.12, 0.70 * fade, -t * 0.28f, 0xFFE0A0, 0.8f * fade);
        // floor ring
        VfxDraw.ring(buffers, VfxDraw.GLOW, pose, new Vec3(0, 0.06, 0), r + 0.2, Math.max(0, r - 1.6),
                0, VfxDraw.RING, 0xFF7A2A, 0.8f * fade);
    }
}
