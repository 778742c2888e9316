/*
 * Runs at the start of every server-side player's sleep attempt and routes it to SleepHandler by
 * dimension. In the Overworld vanilla sleep continues unless the handler reports it acted. In
 * FORGOTTEN_WORLD and THE_COBBLE the handler is always called and the attempt is always cancelled.
 * Other dimensions fall through to vanilla untouched.
 */
package com.zalvatro.mixin;

import com.zalvatro.ZalvaTro;
import com.zalvatro.SleepHandler;
import com.mojang.datafixers.util.Either;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3902;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts sleep attempts in the Overworld, the Forgotten World and The Cobble.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

	@Inject(method = "trySleep", at = @At("HEAD"), cancellable = true)
	private void zalvatro$onTrySleep(class_2338 pos, CallbackInfoReturnable<Either<class_1657.class_1658, class_3902>> cir) {
		// The cast through Object lets the mixin reach the target player instance it is merged
		// into.
		class_1657 self = (class_1657) (Object) this;
		if (self.method_37908().method_8608()) {
			return;
		}
		if (!(self instanceof class_3222 player)) {
			return;
		}
		class_5321<class_1937> dim = self.method_37908().method_27983();

		if (dim == class_1937.field_25179) {
			boolean triggered = SleepHandler.onSleepAttempt(player);
			if (triggered) {
				// Cancel vanilla sleeping once the handler has acted.
				cir.setReturnValue(Either.left(class_1657.class_1658.field_7531));
			}
			// Returning here keeps Overworld attempts from also reaching the dimension checks
			// below.
			return;
		}

		if (dim == ZalvaTro.FORGOTTEN_WORLD || dim == ZalvaTro.THE_COBBLE) {
			// Sleeping in these worlds never skips to morning.
			SleepHandler.onSleepAttempt(player);
			// This cancellation does not depend on the handler's return value, unlike the
			// Overworld branch.
			cir.setReturnValue(Either.left(class_1657.class_1658.field_7531));
		}
	}
}
