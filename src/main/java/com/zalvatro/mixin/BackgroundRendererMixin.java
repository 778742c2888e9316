package com.zalvatro.mixin;

import com.zalvatro.ZalvaTro;
import com.zalvatro.MonsterEndingSkin;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_4184;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fog. Pulls the fog range in for the Monster ending, the Wooden World and
 * The House Bad, and tints the fog red during the Monster ending.
 */
@Mixin(class_758.class)
public class BackgroundRendererMixin {

	/**
	 * Runs at RETURN so these distances override what vanilla fog setup just wrote. Dimensions not
	 * matched below keep vanilla fog.
	 */
	@Inject(method = "applyFog", at = @At("RETURN"))
	private static void zalvatro$denseFog(class_4184 camera, class_758.class_4596 fogType,
										   float viewDistance, boolean thickFog, float tickDelta,
										   CallbackInfo ci) {
		if (camera == null) {
			return;
		}
		class_1297 focus = camera.method_19331();
		// Both checks guard the world lookup below. Without a focus entity and its world there is
		// nothing to base the fog on.
		if (focus == null || focus.method_37908() == null) {
			return;
		}

		// The Monster's ending — fog closes in so you can't see what's coming.
		if (focus instanceof class_1657 player && MonsterEndingSkin.isMonster(player.method_5667())) {
			RenderSystem.setShaderFogStart(2.0F);
			RenderSystem.setShaderFogEnd(28.0F);
			// Fog COLOR is red (set in render() below).
			return;
		}

		class_5321<class_1937> dim = focus.method_37908().method_27983();

		if (dim == ZalvaTro.WOODEN_WORLD) {
			// Start and end are distances in blocks. The Wooden World fades from 8 to 24, much
			// tighter than The House Bad's 30 to 50.
			RenderSystem.setShaderFogStart(8.0F);
			RenderSystem.setShaderFogEnd(24.0F);
		} else if (dim == ZalvaTro.THE_HOUSE_BAD) {
			RenderSystem.setShaderFogStart(30.0F);
			RenderSystem.setShaderFogEnd(50.0F);
		}
	}

	/**
	 * Runs after render so the red replaces the vanilla fog colour. It uses the same Monster check
	 * as applyFog, so fog range and colour stay in step.
	 */
	@Inject(method = "render", at = @At("RETURN"))
	private static void zalvatro$redFogColor(class_4184 camera, float tickDelta, class_638 world,
											  int viewDistance, float skyDarkness, CallbackInfo ci) {
		if (camera == null) {
			return;
		}
		class_1297 focus = camera.method_19331();
		if (focus instanceof class_1657 player && focus.method_37908() != null
				&& MonsterEndingSkin.isMonster(player.method_5667())) {
			RenderSystem.setShaderFogColor(0.45F, 0.0F, 0.0F);
		}
	}
}
