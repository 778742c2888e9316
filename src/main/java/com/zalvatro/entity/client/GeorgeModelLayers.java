/*
 * Holds George's model layer id, zalvatro:george with part main, for the renderer's lookup.
 */
package com.zalvatro.entity.client;

import net.minecraft.class_2960;
import net.minecraft.class_5601;

public class GeorgeModelLayers {
	public static final class_5601 GEORGE =
			new class_5601(new class_2960("zalvatro", "george"), "main");
}
