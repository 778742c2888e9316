// Stand-in for Minecraft's background renderer: sets the vanilla fog range and colour (applyFog and render are the
// methods the mod's mixin targets).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
    public static void applyFog(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        RenderSystem.setShaderFogStart(viewDistance * 0.9F);
        RenderSystem.setShaderFogEnd(viewDistance);
    }

    public static void render(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
        RenderSystem.setShaderFogColor(0.75F, 0.85F, 1.0F);
    }

    public enum class_4596 { FOG_TERRAIN }
}
