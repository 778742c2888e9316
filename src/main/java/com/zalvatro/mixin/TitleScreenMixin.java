package com.zalvatro.mixin;

import com.zalvatro.ModSounds;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_442;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the mod's menu music on the title screen and draws the alone! logo
 * at the bottom right.
 */
@Mixin(class_442.class)
public abstract class TitleScreenMixin {

	private static final class_2960 ALONE_LOGO =
			new class_2960("zalvatro", "textures/gui/title_logo.png");

	/** Title logo pixel size. */
	private static final int LOGO_W = 1802;
	private static final int LOGO_H = 530;

	/** Looping menu music instance. */
	private static class_1113 aloneMusic = null;

	@Inject(method = "init", at = @At("TAIL"))
	private void zalvatro$startMusic(CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		if (client == null) return;
		// Stops vanilla music on every init, so it never overlaps the menu song.
		client.method_1538().method_4859();
		// Don't restart the song if it is already playing.
		if (aloneMusic != null && client.method_1483().method_4877(aloneMusic)) return;
		// The instance is static, so it outlives the screen; reopening the title screen reuses it
		// while it is still playing. It loops at full volume and pitch with zero delay.
		aloneMusic = new class_1109(
				ModSounds.MENU_MUSIC_ID, class_3419.field_15253, 1.0F, 1.0F,
				class_5819.method_43047(), true, 0, class_1113.class_1114.field_5478,
				0.0D, 0.0D, 0.0D, true);
		client.method_1483().method_4873(aloneMusic);
	}

	@Inject(method = "render", at = @At("TAIL"))
	private void zalvatro$keepMusic(class_332 ctx, int mouseX, int mouseY,
									 float delta, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		if (client != null) {
			// Keep vanilla music silenced while the alone! song owns the menu.
			client.method_1538().method_4859();
			// Safety net: if the song was skipped/stopped for any reason, restart it.
			if (aloneMusic != null && !client.method_1483().method_4877(aloneMusic)) {
				// Replays the same instance rather than building a new one, so the playing check
				// above stays tied to one sound. This runs every frame.
				client.method_1483().method_4873(aloneMusic);
			}
		}

		int screenW = ctx.method_51421();
		int screenH = ctx.method_51443();

		// ---- Bottom-right logo ----
		int drawW = 180;
		// Keeps the sheet's aspect ratio: 180 * 530 / 1802 = 52.9, which integer division
		// truncates to 52.
		int drawH = drawW * LOGO_H / LOGO_W;
		// 6 px right and 4 px bottom margin. On a 427-wide screen, x = 427 - 180 - 6 = 241.
		int x = screenW - drawW - 6;
		int y = screenH - drawH - 4;

		// The source region is the whole 1802x530 sheet, scaled down into the 180x52 destination
		// rectangle.
		ctx.method_25293(ALONE_LOGO,
				x, y, drawW, drawH,            // destination rect
				0f, 0f, LOGO_W, LOGO_H,        // UV rect -> whole sheet
				LOGO_W, LOGO_H);               // full texture size
	}
}
