package com.zalvatro.mixin;

import com.zalvatro.ZalvaTro;
import com.zalvatro.DetectiveEnding;
import com.zalvatro.MonsterEndingSkin;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides player skins for the Monster ending, the detective scene and The House Bad.
 */
@Mixin(class_742.class)
public class PlayerSkinMixin {

	private static final class_2960 HENNY_BOY = new class_2960("zalvatro", "textures/entity/henny_boy.png");
	private static final class_2960 OFFICER = new class_2960("zalvatro", "textures/entity/officer.png");
	/** Henny's skin — also worn by the Monster. */
	private static final class_2960 HENNY_MONSTER = new class_2960("zalvatro", "textures/entity/henny.png");

	/**
	 * First match wins: Monster, then detective scene, then The House Bad. Anyone else falls
	 * through to the vanilla skin.
	 */
	@Inject(method = "getSkinTexture", at = @At("HEAD"), cancellable = true)
	private void zalvatro$hennySkin(CallbackInfoReturnable<class_2960> cir) {
		class_742 self = (class_742) (Object) this;

		// The Monster wears Henny's skin for the whole ending.
		if (MonsterEndingSkin.isMonster(self.method_5667())) {
			// This has to stay ahead of the detective check, so the Monster keeps Henny's skin
			// even during that scene.
			cir.setReturnValue(HENNY_MONSTER);
			return;
		}

		// During the detective scene, EVERY player model wears the officer skin.
		if (DetectiveEnding.isDetectiveSceneActive()) {
			cir.setReturnValue(OFFICER);
			return;
		}

		// The null check guards the dimension lookup. A player with no world keeps the vanilla
		// skin.
		if (self.method_37908() != null && self.method_37908().method_27983() == ZalvaTro.THE_HOUSE_BAD) {
			cir.setReturnValue(HENNY_BOY);
		}
	}
}
