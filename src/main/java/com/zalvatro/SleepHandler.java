package com.zalvatro;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Механика сна — переходы между мирами:
 *   - Обычный мир (overworld):       75% шанс перейти в Забытый мир.
 *   - Забытый мир (forgotten_world): 20% шанс перейти в the_cobble.
 *   - the_cobble: концовка, если путь пройден, иначе 50% в Обычный мир, 50% в Забытый.
 */
public class SleepHandler {

    /** Шанс из the_cobble уйти в обычный мир (иначе — в забытый). */
    private static final double CHANCE                = 0.5;

    /** Y-уровень точки спавна в забытом мире. */
    private static final int    SURFACE_Y              = 60;

    /** На сколько блоков выше SURFACE_Y появляется игрок. */
    private static final int    SPAWN_HEIGHT_OFFSET    = 8;

    /** Длительность замедленного падения после перехода: 5 секунд. */
    private static final int    EFFECT_TICKS           = 100;

    public static void register() {
        ZalvaTro.LOGGER.info("[ZalvaTro] Механика сна активна (шанс перехода: 50%).");
    }

    /** Возвращает true, если переход произошёл. */
    public static boolean onSleepAttempt(class_3222 player) {
        class_3218      world = player.method_51469();
        class_5321<class_1937> key  = world.method_27983();

        // ── Обычный мир → 75% в Забытый ──────────────────────────
        if (key == class_1937.field_25179) {
            // A roll below 0.75 succeeds, which gives the 75% chance.
            if (world.method_8409().method_43058() < 0.75) {
                return teleportToForgottenWorld(player);
            }
            return false;
        }

        // ── Забытый мир → 20% в the_cobble ───────────────────────
        if (key == ZalvaTro.FORGOTTEN_WORLD) {
            // A roll below 0.20 succeeds, which gives the 20% chance.
            if (world.method_8409().method_43058() < 0.20) {
                return teleportToCobble(player);
            }
            return false;
        }

        // the_cobble: концовки или переход дальше;
        if (key == ZalvaTro.THE_COBBLE) {
            EndingTracker t = EndingTracker.get(player.method_5682());
            // The Among Them path is checked first, so when both paths are complete only
            // AmongThemEnding starts.
            if (t.isAmongThemPathComplete(player.method_5667())) {
                AmongThemEnding.start(player);
                // Starting an ending counts as a transition even though no teleport happens here.
                return true;
            }
            if (t.isMonsterPathComplete(player.method_5667())) {
                MonsterEnding.start(player);
                return true;
            }
            // In the_cobble every sleep attempts a transition. It returns false only if the target
            // world is not loaded.
            if (world.method_8409().method_43058() < CHANCE) return teleportToOverworld(player);
            return teleportToForgottenWorld(player);
        }

        return false;
    }

    /** Мгновенный телепорт в кобблстоуновый мир. */
    public static boolean teleportToCobble(class_3222 player) {
        class_3218 cobble = player.method_5682().method_3847(ZalvaTro.THE_COBBLE);
        if (cobble == null) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] the_cobble не загружен — переход отменён.");
            return false;
        }
        // The player keeps the current x and z when entering the_cobble.
        CobbleSpawner.teleportInto(player, cobble, player.method_23317(), player.method_23321());
        return true;
    }

    /** Мгновенный телепорт в обычный мир. */
    public static boolean teleportToOverworld(class_3222 player) {
        class_3218 overworld = player.method_5682().method_3847(class_1937.field_25179);
        if (overworld == null) return false;

        // Uses the top block above the overworld spawn point; +0.5 centres the player on that
        // block.
        class_2338 top = overworld.method_8598(class_2902.class_2903.field_13197, overworld.method_43126());

        player.method_14251(
                overworld,
                top.method_10263() + 0.5,
                top.method_10264(),
                top.method_10260() + 0.5,
                player.method_36454(),
                player.method_36455()
        );
        return true;
    }

    /** Мгновенный телепорт в забытый мир, к точке спавна. */
    public static boolean teleportToForgottenWorld(class_3222 player) {
        class_3218 forgotten = player.method_5682().method_3847(ZalvaTro.FORGOTTEN_WORLD);
        if (forgotten == null) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] forgotten_world не загружен — переход отменён.");
            return false;
        }

        class_2338 spawn = forgotten.method_43126();
        double x = spawn.method_10263() + 0.5;
        double z = spawn.method_10260() + 0.5;

        // Загрузить чанк у спавна и поставить первую структуру;
        forgotten.method_22350(new class_2338((int) x, SURFACE_Y, (int) z));
        FirstStructureSpawner.tryPlaceFirst(forgotten);

        // The height is fixed at 60 + 8 = 68 and does not depend on the terrain.
        double y = SURFACE_Y + SPAWN_HEIGHT_OFFSET;

        player.method_14251(forgotten, x, y, z,
                player.method_36454(), player.method_36455());

        // Короткое замедленное падение после сна
        player.method_6092(new class_1293(
                class_1294.field_5906, EFFECT_TICKS, 0, false, true, true));

        return true;
    }
}
