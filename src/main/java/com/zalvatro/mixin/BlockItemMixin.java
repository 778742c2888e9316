/*
 * After a block item's placement returns, hands the placed position to HennyEvent.trigger when a
 * server-side player in the Overworld placed a block carrying any of the four tags checked, and
 * only while HennyEvent is enabled and DetectiveEnding's happy world is inactive. Each guard
 * returns early, so the tag checks and trigger run only once every earlier condition holds.
 */
package com.zalvatro.mixin;

import com.zalvatro.DetectiveEnding;
import com.zalvatro.entity.HennyEvent;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Place wooden blocks in the Overworld to awaken Henny.
 */
@Mixin(class_1747.class)
public abstract class BlockItemMixin {

	@Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;", at = @At("RETURN"))
	private void zalvatro$onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
		// Placements whose result is not accepted stop here, so a refused placement never wakes
		// Henny.
		if (!cir.getReturnValue().method_23665()) {
			return;
		}
		class_1937 world = context.method_8045();
		if (world.method_8608()) {
			return;
		}
		if (world.method_27983() != class_1937.field_25179) {
			return;
		}
		if (!(context.method_8036() instanceof class_3222 player)) {
			return;
		}

		// The state is read back from the world at the placement position, so the tag test sees
		// the block now in the world, not the held item.
		class_2680 state = world.method_8320(context.method_8037());
		boolean isWooden = state.method_26164(class_3481.field_15471)
				|| state.method_26164(class_3481.field_15475)
				|| state.method_26164(class_3481.field_15468)
				|| state.method_26164(class_3481.field_15502);

		if (isWooden && HennyEvent.isEnabled() && !DetectiveEnding.isHappyWorldActive()) {
			HennyEvent.trigger(player, context.method_8037());
		}
	}
}
