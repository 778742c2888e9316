// Stand-in for blaze3d's render system: keeps the shader fog start, end and colour that were last set.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static float fogStart, fogEnd;
    private static final float[] fogColor = new float[3];

    public static void setShaderFogStart(float start) { fogStart = start; }
    public static void setShaderFogEnd(float end) { fogEnd = end; }

    public static void setShaderFogColor(float r, float g, float b) {
        fogColor[0] = r;
        fogColor[1] = g;
        fogColor[2] = b;
    }

    public static String fog() { return String.format("fog %.1f %.1f color %.2f %.2f %.2f", fogStart, fogEnd, fogColor[0], fogColor[1], fogColor[2]); }
}
