// Stand-in for Minecraft's math helpers.
package net.minecraft;

public class class_3532 {
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /**
     * Exact cosine, unlike Minecraft's table lookup.
     */
    public static float method_15362(float radians) { return (float) Math.cos(radians); }
}
