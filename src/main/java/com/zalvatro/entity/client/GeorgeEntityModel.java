package com.zalvatro.entity.client;

import com.zalvatro.entity.GeorgeEntity;

import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

public class GeorgeEntityModel extends class_583<GeorgeEntity> {
	private final class_630 root;
	private final class_630 head;
	private final class_630 body;
	private final class_630 leftArm;
	private final class_630 rightArm;
	private final class_630 leftLeg;
	private final class_630 rightLeg;

	/**
	 * Each name looked up here must match a child added in getTexturedModelData, or the model
	 * cannot be built.
	 */
	public GeorgeEntityModel(class_630 root) {
		this.root = root;
		this.head = root.method_32086("head");
		this.body = root.method_32086("body");
		this.leftArm = root.method_32086("left_arm");
		this.rightArm = root.method_32086("right_arm");
		this.leftLeg = root.method_32086("left_leg");
		this.rightLeg = root.method_32086("right_leg");
	}

	/**
	 * Builds the model layout: a tall thin torso, long thin legs and arms, 6x6x6 head.
	 */
	public static class_5607 getTexturedModelData() {
		class_5609 modelData = new class_5609();
		class_5610 root = modelData.method_32111();

        // Model y grows downward, and 24 is the ground line the legs must end on. Every later
        // height is derived from it, so changing one box height shifts the parts above it.
        float GROUND = 24.0F;

		// Legs (thin wire limbs) - anchored to the ground, 40 px tall. A 3x40x3 box takes 12x43 of the
		// sheet, which has room for one such strip beside the body (u 48..60, v 0..43), so both legs
		// share it.
		root.method_32117("right_leg", class_5606.method_32108()
				.method_32101(48, 0)
				.method_32098(-2.0F, 0.0F, -2.0F, 3.0F, 40.0F, 3.0F, new class_5605(0.0F)),
				class_5603.method_32090(-2.0F, GROUND - 40.0F, 0.0F));
		// The right leg spans x -4..1 and the left spans x 1..4, so the legs meet at x = 1. Both
		// pivot at y = 24 - 40 = -16 and end at y = 24.
		root.method_32117("left_leg", class_5606.method_32108()
				.method_32101(48, 0)
				.method_32098(-1.0F, 0.0F, -2.0F, 3.0F, 40.0F, 3.0F, new class_5605(0.0F)),
				class_5603.method_32090(2.0F, GROUND - 40.0F, 0.0F));

        // Body - a tall thin torso (8 wide, 4 deep, 32 tall)
		float bodyBottom = GROUND - 40.0F;
		// The pivot at -16 - 32 = -48 puts the torso at y -48..-16, directly on top of the legs.
		root.method_32117("body", class_5606.method_32108()
				.method_32101(24, 0)
				.method_32098(-4.0F, 0.0F, -2.0F, 8.0F, 32.0F, 4.0F, new class_5605(0.0F)),
				class_5603.method_32090(0.0F, bodyBottom - 32.0F, 0.0F));

		// Arms (thin wire limbs hanging from the shoulders)
		float shoulder = bodyBottom - 32.0F + 2.0F;
		// The shoulder is -48 + 2 = -46, so a 44 px arm ends at y = -2, just above the ground.
		root.method_32117("right_arm", class_5606.method_32108()
				.method_32101(0, 16)
				.method_32098(-2.0F, 0.0F, -2.0F, 3.0F, 44.0F, 3.0F, new class_5605(0.0F)),
				class_5603.method_32090(-5.0F, shoulder, 0.0F));
		root.method_32117("left_arm", class_5606.method_32108()
				.method_32101(12, 16)
				.method_32098(-1.0F, 0.0F, -2.0F, 3.0F, 44.0F, 3.0F, new class_5605(0.0F)),
				class_5603.method_32090(5.0F, shoulder, 0.0F));

		// Head (sits directly above the top of the body)
		float headBottom = bodyBottom - 32.0F;
		// The box spans y -6..0 from a pivot at -48, so the head fills y -54..-48.
		root.method_32117("head", class_5606.method_32108()
				.method_32101(0, 0)
				.method_32098(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F, new class_5605(0.0F)),
				class_5603.method_32090(0.0F, headBottom, 0.0F));

		// UV origins in this method are read against this 64x64 sheet.
		return class_5607.method_32110(modelData, 64, 64);
	}

	@Override
	public void method_2819(GeorgeEntity entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
		// Head follows the look direction; arms sway slightly
		head.field_3675 = headYaw * 0.017453292f;
		// 0.017453292 is pi/180 and turns degrees into radians, so a yaw of 90 becomes about
		// 1.5708.
		head.field_3654 = headPitch * 0.017453292f;
		rightArm.field_3654 = class_3532.method_15362(animationProgress * 0.05F) * 0.02F;
		// The left arm takes the negated value of the right, so the two arms sway in mirror.
		leftArm.field_3654 = -class_3532.method_15362(animationProgress * 0.05F) * 0.02F;
	}

	/**
	 * Only the six child parts are drawn, and root is never rendered directly. Any part added to
	 * the layout must also be drawn here.
	 */
	public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
		head.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		body.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		leftArm.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		rightArm.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		leftLeg.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
		rightLeg.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
	}
}
