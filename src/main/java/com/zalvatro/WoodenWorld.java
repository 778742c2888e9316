/*
 * Teleports a player into wooden_world above its spawn point after laying a 5x5 plank floor there,
 * with four blocks of air cleared above each plank. Nothing happens if that world is not loaded.
 * Otherwise the chunk at the spawn column is loaded before the heightmap lookup and the block
 * writes.
 */
package com.zalvatro;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Телепорт в wooden_world.
 * Делает плоскую деревянную платформу 5x5 на поверхности у точки спавна.
 */
public class WoodenWorld {

    private static final int SURFACE_Y = 70;
    private static final int SPAWN_Y   = 100;

    public static void teleportInto(class_3222 player) {
        class_3218 wooden = player.method_5682().method_3847(ZalvaTro.WOODEN_WORLD);
        if (wooden == null) return;

        class_2338 spawn = wooden.method_43126();
        int x = spawn.method_10263();
        int z = spawn.method_10260();
        wooden.method_22350(new class_2338(x, SURFACE_Y, z));

        // Сгенерировать платформу (5x5);
        int surface = wooden.method_8624(class_2902.class_2903.field_13197, x, z);
        // A height no more than one above method_31607's value is treated as no ground, and the
        // floor goes to SURFACE_Y 70 instead.
        if (surface <= wooden.method_31607() + 1) surface = SURFACE_Y;

        class_2680 planks = class_2246.field_10161.method_9564();
        class_2680 air    = class_2246.field_10124.method_9564();
        // Offsets -2 to 2 on both axes give 25 columns centred on the spawn point.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                class_2338 floor = new class_2338(x + dx, surface, z + dz);
                wooden.method_8501(floor, planks);
                for (int dy = 1; dy <= 4; dy++) {
                    wooden.method_8501(floor.method_10086(dy), air);
                }
            }
        }

        // A floor at 70 gives max(100, 78) = 100, and a floor at 120 gives 128, so the player
        // always starts at least 8 blocks above the platform.
        double y = Math.max(SPAWN_Y, surface + 8);
        player.method_14251(
                wooden,
                x + 0.5,
                y,
                z + 0.5,
                player.method_36454(),
                player.method_36455()
        );
        player.field_6017 = 0.0F;
        player.method_18800(0.0, 0.0, 0.0);
        player.method_6092(new class_1293(class_1294.field_5906, 300, 0, false, false, false));
    }
}
