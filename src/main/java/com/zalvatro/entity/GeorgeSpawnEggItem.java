package com.zalvatro.entity;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * George spawn egg. Used on a block on the server, it puts a George on top of the clicked face and takes one egg,
 * unless the player is in creative mode.
 */
public class GeorgeSpawnEggItem extends class_1792 {

    public GeorgeSpawnEggItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // The client only reports success; the server spawns.
        if (!(context.method_8045() instanceof class_3218 world)) return class_1269.field_5812;
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        GeorgeEntity george = ModEntities.GEORGE.method_5883(world);
        if (george == null) return class_1269.field_5811;
        george.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0f, 0f);
        world.method_8649(george);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_7337()) context.method_8041().method_7934(1);
        return class_1269.field_21466;
    }
}
