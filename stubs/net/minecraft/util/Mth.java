// Stand-in for Minecraft's Mth (the real game replaces stubs/).
package net.minecraft.util;

/**
 * sin and cos call Math directly here, where Minecraft's Mth reads them from a precomputed table,
 * so results can differ slightly.
 */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180f;

    private Mth() {}
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float a) { return (float) Math.sqrt(a); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float wrapDegrees(float d) { d %= 360f; return d >= 180f ? d - 360f : d < -180f ? d + 360f : d; }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
}
