/*
 * Builds fullbright effect geometry from a shared 128-pixel atlas and separate flame and lava
 * textures. Atlas regions are stored as normalized UV rectangles {u0, v0, u1, v1}, which callers
 * hand to the shape emitters flat, ring, wall, column, billboard and box. Every shape reduces to
 * quad, which writes four vertices through vertex, and quad2 adds a reversed copy so a surface
 * shows from both sides. Emitters that take a MultiBufferSource fetch their own VertexConsumer for
 * the render type, while quad, quad2 and billboard write into a consumer the caller already holds.
 */
package org.hp.cindermaw.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Shared emissive texture atlas and quad emitters for effects. */
public final class VfxDraw {
    /**
     * The region constants below divide pixel coordinates by 128, so they only line up with this
     * texture if it is 128 pixels square.
     */
    public static final ResourceLocation ATLAS = ResourceLocation.fromNamespaceAndPath("cindermaw", "textures/effect/vfx.png");
    public static final ResourceLocation FLAME_SCROLL = ResourceLocation.fromNamespaceAndPath("cindermaw", "textures/effect/flame_scroll.png");

    public static final RenderType GLOW = RenderType.eyes(ATLAS);
    public static final RenderType SOFT = RenderType.entityTranslucentEmissive(ATLAS);
    // scrolling flame texture, drawn fullbright
    public static final RenderType FLAME = RenderType.eyes(FLAME_SCROLL);
    public static final RenderType MOLTEN = RenderType.eyes(ResourceLocation.fromNamespaceAndPath("cindermaw", "textures/effect/lava_molten.png"));
    public static final RenderType CRUST = RenderType.eyes(ResourceLocation.fromNamespaceAndPath("cindermaw", "textures/effect/lava_crust.png"));

    /**
     * CRACK spans pixels 0..64 by 0..8, which region turns into {0, 0, 0.5, 0.0625}.
     */
    public static final float[] CRACK = region(0, 0, 64, 8);
    public static final float[] RING = region(64, 0, 128, 8);
    public static final float[] POOL = region(32, 8, 64, 40);
    public static final float[] WARN = region(64, 8, 96, 40);
    public static final float[] DISC = region(96, 8, 128, 40);
    public static final float[] TRAIL = region(0, 40, 64, 48);
    public static final float[] ROCK = region(64, 40, 80, 56);
    public static final float[] CORE = region(80, 40, 96, 56);
    public static final float[] DUST  = region(  0,  8,  32,  40);   // round billboard soft dots
    public static final float[] SCORCH = region( 0, 88,  32, 120);   // impact scorch mark
    /**
     * Two equally sized puff variants side by side; the caller picks one by index.
     */
    public static final float[][] PUFF = {region(  0, 56, 32, 88),   // puff billboards
                                          region( 32, 56, 64, 88)};

    private VfxDraw() {}

    private static float[] region(int x0, int y0, int x1, int y1) {
        return new float[]{x0 / 128f, y0 / 128f, x1 / 128f, y1 / 128f};
    }

    public static void vertex(VertexConsumer out, Matrix4f matrix, Matrix3f normal, Vec3 p,
                              float u, float v, int rgb, float alpha) {
        // Alpha is clamped to 0..1 and also scales the RGB channels, so colours are premultiplied:
        // alpha 0.5 on 0xFF8000 gives red 127, green 64, blue 0, alpha 127.
        float k = Math.max(0f, Math.min(1f, alpha));
        int a = (int) (255 * k);
        // Light 0xF000F0 is maximum block and sky light, so effects ignore world lighting; the
        // normal is always straight up whatever the face direction.
        out.addVertex(matrix, (float) p.x, (float) p.y, (float) p.z)
                .setColor((int) (((rgb >> 16) & 0xFF) * k), (int) (((rgb >> 8) & 0xFF) * k), (int) ((rgb & 0xFF) * k), a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(0f, 1f, 0f);
    }

    /**
     * Corners a, b, c, d must run around the quad in order; they get UVs (u0,v0), (u1,v0),
     * (u1,v1), (u0,v1), all transformed by the current top of the pose stack.
     */
    public static void quad(VertexConsumer out, PoseStack pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                            float u0, float v0, float u1, float v1, int rgb, float alpha) {
        Matrix4f m = pose.last().pose();
        Matrix3f n = pose.last().normal();
        vertex(out, m, n, a, u0, v0, rgb, alpha);
        vertex(out, m, n, b, u1, v0, rgb, alpha);
        vertex(out, m, n, c, u1, v1, rgb, alpha);
        vertex(out, m, n, d, u0, v1, rgb, alpha);
    }

    /**
     * The second face lists the corners in reverse winding and swaps u, so each corner keeps the
     * same UV on both faces and the back side shows the texture unmirrored instead of being
     * culled.
     */
    public static void quad2(VertexConsumer out, PoseStack pose, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                             float u0, float v0, float u1, float v1, int rgb, float alpha) {
        quad(out, pose, a, b, c, d, u0, v0, u1, v1, rgb, alpha);
        quad(out, pose, b, a, d, c, u1, v0, u0, v1, rgb, alpha);
    }

    /**
     * Horizontal two-sided square at the center's height with side 2 * radius, mapping the whole
     * region once; radius 1.5 gives a 3 by 3 block square.
     */
    public static void flat(MultiBufferSource buffers, RenderType type, PoseStack pose, Vec3 center,
                            double radius, float[] r, int rgb, float alpha) {
        VertexConsumer out = buffers.getBuffer(type);
        Vec3 a = center.add(-radius, 0, -radius);
        Vec3 b = center.add(radius, 0, -radius);
        Vec3 c = center.add(radius, 0, radius);
        Vec3 d = center.add(-radius, 0, radius);
        quad2(out, pose, a, b, c, d, r[0], r[1], r[2], r[3], rgb, alpha);
    }

    public static void ring(MultiBufferSource buffers, RenderType type, PoseStack pose, Vec3 center,
                            double outer, double inner, double lift, float[] r, int rgb, float alpha) {
        VertexConsumer out = buffers.getBuffer(type);
        // At least 16 segments, more for large rings: outer 3 gives 30, outer 1 gives 10 and so
        // falls back to 16.
        int segments = Math.max(16, (int) (outer * 10));
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2 * i / segments;
            double a1 = Math.PI * 2 * (i + 1) / segments;
            Vec3 o0 = center.add(Math.cos(a0) * outer, 0, Math.sin(a0) * outer);
            Vec3 o1 = center.add(Math.cos(a1) * outer, 0, Math.sin(a1) * outer);
            // The inner edge is raised by lift, so a nonzero lift makes each segment a sloped
            // band; every segment maps the full region, so the texture repeats once per segment
            // around the ring.
            Vec3 i1 = center.add(Math.cos(a1) * inner, lift, Math.sin(a1) * inner);
            Vec3 i0 = center.add(Math.cos(a0) * inner, lift, Math.sin(a0) * inner);
            quad2(out, pose, o0, o1, i1, i0, r[0], r[1], r[2], r[3], rgb, alpha);
        }
    }

    // cylinder wall with the scrolling flame texture
    public static void wall(MultiBufferSource buffers, PoseStack pose, Vec3 center, double radius,
                            double height, float scroll, int rgb, float alpha) {
        VertexConsumer out = buffers.getBuffer(FLAME);
        // At least 20 segments; radius 5 gives 40.
        int segments = Math.max(20, (int)(radius * 8));
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2 * i / segments;
            double a1 = Math.PI * 2 * (i + 1) / segments;
            Vec3 b0 = center.add(Math.cos(a0) * radius, 0, Math.sin(a0) * radius);
            Vec3 b1 = center.add(Math.cos(a1) * radius, 0, Math.sin(a1) * radius);
            // u advances half a unit per segment, so the flame texture tiles once every two
            // segments and radius 5 runs u from 0 to 20 around the wall.
            float u0 = i * 0.5f;
            float u1 = u0 + 0.5f;
            // The top edge samples v = scroll and the base v = scroll + 1, so changing scroll over
            // time slides the flames along the wall.
            quad2(out, pose, b0.add(0, height, 0), b1.add(0, height, 0), b1, b0,
                  u0, scroll, u1, scroll + 1f, rgb, alpha);
        }
    }

    // scrolling flame column of crossed planes along an axis (no camera dependence)
    public static void column(MultiBufferSource buffers, PoseStack pose, Vec3 base, Vec3 axis,
                              double width0, double width1, int planes, float scroll, float repeat,
                              int rgb, float alpha) {
        // A nearly invisible column or a zero-length axis draws nothing; the zero check also keeps
        // normalize from dividing by zero.
        if (alpha <= 0.01f || axis.lengthSqr() < 1.0e-6) return;
        VertexConsumer out = buffers.getBuffer(FLAME);
        Vec3 dir = axis.normalize();
        Vec3 side = dir.cross(new Vec3(0, 1, 0));
        // When the axis is almost vertical its cross product with up is near zero, so the x axis
        // is used to get a usable perpendicular.
        if (side.lengthSqr() < 1.0e-4) side = dir.cross(new Vec3(1, 0, 0));
        side = side.normalize();
        Vec3 other = dir.cross(side).normalize();
        Vec3 top = base.add(axis);
        for (int i = 0; i < planes; i++) {
            // Planes are spread over a half turn because each two-sided plane already covers both
            // opposite directions; 3 planes sit at 0, 60 and 120 degrees.
            double angle = Math.PI * i / planes;
            Vec3 s = side.scale(Math.cos(angle)).add(other.scale(Math.sin(angle)));
            // width0 and width1 are half-widths at the base and top, so unequal values taper the
            // column; v spans repeat copies of the texture from base to top.
            quad2(out, pose, top.subtract(s.scale(width1)), top.add(s.scale(width1)),
                    base.add(s.scale(width0)), base.subtract(s.scale(width0)),
                    0f, scroll, 1f, scroll + repeat, rgb, alpha);
        }
    }

    public static void billboard(VertexConsumer out, PoseStack pose, Vec3 center, double size,
                                 double angle, float[] r, int rgb, float alpha) {
        // Reads the main camera, so this only works on the client; size is the half-extent, and
        // angle rotates the quad within the camera's view plane.
        if (alpha <= 0.01f) return;
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vector3f leftF = camera.getLeftVector();
        Vector3f upF = camera.getUpVector();
        Vec3 left = new Vec3(leftF.x(), leftF.y(), leftF.z());
        Vec3 up = new Vec3(upF.x(), upF.y(), upF.z());
        double cos = Math.cos(angle) * size;
        double sin = Math.sin(angle) * size;
        Vec3 ax = left.scale(cos).add(up.scale(sin));
        Vec3 ay = up.scale(cos).subtract(left.scale(sin));
        // Uses the one-sided quad since the plane always faces the camera.
        quad(out, pose, center.add(ax).add(ay), center.subtract(ax).add(ay),
                center.subtract(ax).subtract(ay), center.add(ax).subtract(ay),
                r[0], r[1], r[2], r[3], rgb, alpha);
    }

    /**
     * Linear blend per RGB channel with t clamped to 0..1, dropping any alpha byte: mix(0xFF0000,
     * 0x0000FF, 0.5) gives red 127 and blue 127, i.e. 0x7F007F.
     */
    public static int mix(int a, int b, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * k);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * k);
        int blue = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k);
        return (r << 16) | (g << 8) | blue;
    }

    public static void box(MultiBufferSource buffers, RenderType type, PoseStack pose,
                           double r, float[] reg, int rgb, float alpha) {
        // Cube of half-side r centered on the pose origin, so the caller positions it by
        // translating the pose; all six one-sided faces map the same region.
        VertexConsumer out = buffers.getBuffer(type);
        Vec3 a = new Vec3(-r, -r, -r);
        Vec3 b = new Vec3(r, -r, -r);
        Vec3 c = new Vec3(r, r, -r);
        Vec3 d = new Vec3(-r, r, -r);
        Vec3 e = new Vec3(-r, -r, r);
        Vec3 f = new Vec3(r, -r, r);
        Vec3 g = new Vec3(r, r, r);
        Vec3 h = new Vec3(-r, r, r);
        float u0 = reg[0], v0 = reg[1], u1 = reg[2], v1 = reg[3];
        quad(out, pose, d, c, b, a, u0, v0, u1, v1, rgb, alpha);
        quad(out, pose, g, h, e, f, u0, v0, u1, v1, rgb, alpha);
        quad(out, pose, h, d, a, e, u0, v0, u1, v1, rgb, alpha);
        quad(out, pose, c, g, f, b, u0, v0, u1, v1, rgb, alpha);
        quad(out, pose, h, g, c, d, u0, v0, u1, v1, rgb, alpha);
        quad(out, pose, a, b, f, e, u0, v0, u1, v1, rgb, alpha);
    }
}
