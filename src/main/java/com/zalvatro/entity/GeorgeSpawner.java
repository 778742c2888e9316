/*
 * Every 200 server ticks, it looks up FORGOTTEN_WORLD and gives each player there an 8% chance of
 * having one George placed 40 to 50 blocks away on the ground surface. The tick counter is a
 * single static shared by all players, so every player is checked on the same tick. If that world
 * is not loaded, the round is skipped and the counter still resets.
 */
package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Спавн george фигуры в мире забытых.
 * Проверка раз в 10 секунд: с шансом 8% фигура спавнится рядом с игроком.
 * Дистанция 40–50 блоков.
 */
public class GeorgeSpawner {

    private static final double SPAWN_CHANCE = 0.08;  // 8%
    private static final int SPAWN_INTERVAL = 200;    // каждые 10 секунд (200 тиков)
    private static final int MIN_DIST = 40;
    private static final int MAX_DIST = 50;
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // At 20 ticks per second, 200 ticks means one check about every 10 seconds.
            if (tickCounter < SPAWN_INTERVAL) return;
            tickCounter = 0;
            class_3218 forgotten = server.method_3847(ZalvaTro.FORGOTTEN_WORLD);
            if (forgotten == null) return;
            for (class_3222 player : forgotten.method_18456()) {
                if (forgotten.method_8409().method_43058() < SPAWN_CHANCE) {
                    trySpawnNear(forgotten, player);
                }
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Спавнер George активен.");
    }

    private static void trySpawnNear(class_3218 world, class_3222 player) {
        double angle = world.method_8409().method_43058() * 2 * Math.PI;
        // nextInt(11) adds 0 to 10, so the distance is a whole number from 40 to 50 inclusive.
        int dist = MIN_DIST + world.method_8409().method_43048(MAX_DIST - MIN_DIST + 1);
        // The int cast truncates toward zero, so negative coordinates move up: for example, −12.7
        // becomes −12.
        int x = (int)(player.method_23317() + Math.cos(angle) * dist);
        int z = (int)(player.method_23321() + Math.sin(angle) * dist);
        // The y of 64 is used only to pick the chunk to load; the real height comes from the
        // heightmap.
        class_2338 center = new class_2338(x, 64, z);
        // Ищем поверхность
        world.method_22350(center); // прогрузить чанк
        int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
        GeorgeEntity george = ModEntities.GEORGE.method_5883(world);
        if (george == null) return;
        george.method_5808(x + 0.5, y, z + 0.5, 0f, 0f);
        world.method_8649(george);
    }
}
