/*
 * Draws George with his own tall, thin model, fetched from the George layer, and a fixed texture;
 * the shadow radius of zero means no shadow is cast.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.GeorgeEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_927;

public class GeorgeEntityRenderer extends class_927<GeorgeEntity, GeorgeEntityModel> {
	private static final class_2960 TEXTURE =
			new class_2960("zalvatro", "textures/entity/george.png");

	public GeorgeEntityRenderer(class_5617.class_5618 context) {
		super(context, new GeorgeEntityModel(context.method_32167(GeorgeModelLayers.GEORGE)), 0.0F);
	}

	@Override
	public class_2960 method_3931(GeorgeEntity entity) {
		return TEXTURE;
	}
}
