/*
 * Every 100 server ticks, tries once per player in ForgottenWorld to place a cobble_pyramid
 * template at a random spot 50 to 100 blocks away. Placed centers go into a static in-memory list
 * that is empty whenever the class loads; a player within 100 blocks of one gets no try, and a
 * spot within 80 blocks of one horizontally is redrawn, up to 8 times.
 */
package com.zalvatro;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;

/**
 * Спавн каменных пирамид в ForgottenWorld.
 * Размещает структуру рядом с игроком случайно, но не ближе MIN_SEPARATION блоков
 * к любой уже установленной пирамиде.
 */
public class PyramidSpawner {

    private static final class_2960 PYRAMID_ID = new class_2960("zalvatro", "cobble_pyramid");
    private static final int MIN_DIST   = 50;   // минимум от игрока
    private static final int MAX_DIST   = 100;
    private static final int MIN_SEPARATION = 80; // хотя бы такое расстояние между пирамидами
    private static final int CHECK_INTERVAL = 100; // проверка каждые 5 сек
    private static int tickCounter = 0;

    private static final List<class_2338> placed = new ArrayList<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // The counter advances even while ForgottenWorld is missing.
            if (tickCounter < CHECK_INTERVAL) return;
            tickCounter = 0;

            class_3218 forgotten = server.method_3847(ZalvaTro.FORGOTTEN_WORLD);
            if (forgotten == null) return;

            for (class_3222 player : forgotten.method_18456()) {
                maybePlaceNear(forgotten, player);
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Спавнер пирамидок активен.");
    }

    private static void maybePlaceNear(class_3218 world, class_3222 player) {
        class_2338 p = player.method_24515();

        // Не спавним если поблизости уже есть пирамида
        for (class_2338 pos : placed) {
            // A squared distance of at most 10000 means within 100 blocks, height included.
            if (pos.method_10262(p) <= 100 * 100) return;
        }

        // Загружаем шаблон
        class_3485 mgr = world.method_14183();
        Optional<class_3499> opt = mgr.method_15094(PYRAMID_ID);
        if (opt.isEmpty()) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] Шаблон cobble_pyramid не найден.");
            return;
        }
        class_3499 template = opt.get();
        class_5819 rng = world.method_8409();

        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = rng.method_43058() * Math.PI * 2;
            // The bound 51 gives 50 to 100; angle 0 and dist 60 put x at the player's x + 60 with
            // z unchanged.
            int dist = MIN_DIST + rng.method_43048(MAX_DIST - MIN_DIST + 1);
            int x = p.method_10263() + (int)(Math.cos(angle) * dist);
            int z = p.method_10260() + (int)(Math.sin(angle) * dist);

            // Проверка отдалённости от уже поставленных
            boolean tooClose = false;
            for (class_2338 pos : placed) {
                // The pyramid's own y is passed, so only horizontal distance is held against 6400.
                if (pos.method_40081(x, pos.method_10264(), z) < MIN_SEPARATION * MIN_SEPARATION) {
                    tooClose = true; break;
                }
            }
            if (tooClose) continue;

            // Ищем высоту поверхности
            world.method_22350(new class_2338(x, 64, z));
            int y = world.method_8624(class_2902.class_2903.field_13194, x, z);

            // Центрируем шаблон по X/Z относительно выбранной точки.
            class_2382 size = template.method_15160();
            // Half the size is subtracted on x and z so the spot lands mid-template: size 7 shifts
            // the corner 3 back.
            class_2338 origin = new class_2338(x - size.method_10263() / 2, y, z - size.method_10260() / 2);

            class_3492 data = new class_3492();
            boolean ok = template.method_15172(world, origin, origin, data, rng, 2);
            // The chosen spot, not the corner, is recorded, and only when placement reports
            // success.
            if (ok) {
                placed.add(new class_2338(x, y, z));
                ZalvaTro.LOGGER.info("[ZalvaTro] Пирамидка размещена в " + x + "," + y + "," + z);
            }
            // The first spot far enough from all pyramids ends the check whether placement worked
            // or not; only too-close spots lead to another try.
            return;
        }
    }
}
