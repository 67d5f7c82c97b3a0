// Stand-in for Minecraft's Mth: float maths helpers.
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180;

    /**
     * Exact here; Minecraft's sin and cos read a lookup table.
     */
    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
}
