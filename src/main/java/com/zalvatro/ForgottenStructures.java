package com.zalvatro;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;

/**
 * Крупные постройки Забытого мира, которые спавнятся рядом с игроком.
 *
 * Каждая постройка описана NBT-шаблоном, расстоянием спавна
 * от игрока и логикой размещения.
 */
public class ForgottenStructures {

    /**
     * Описание одного типа постройки. What has been placed of a kind is kept by the world in a
     * PlacedRecord named after the kind, so it is saved with the world.
     */
    private static class Kind {
        final class_2960 id;
        final int minDist, maxDist;
        /** Минимальная дистанция до уже спавненных таких же структур. */
        final int separation;
        /** Размещаем макс. один раз. */
        final boolean once;

        Kind(String name, int min, int max, int sep) {
            this(name, min, max, sep, false);
        }

        Kind(String name, int min, int max, int sep, boolean once) {
            this.id = new class_2960("zalvatro", name);
            this.minDist = min;
            this.maxDist = max;
            this.separation = sep;
            this.once = once;
        }
    }

    /**
     * Spawns 50..100 blocks from the player, is skipped while one already lies within 100 of the
     * player, and stays at least 70 from earlier parks.
     */
    private static final Kind PARK = new Kind("park", 50, 100, 70);
    private static final Kind WOOD_PORTAL = new Kind("wood_portal", 100, 200, 120);
    /**
     * After the first success in a world, every further attempt there stops for all players.
     */
    private static final Kind PARTY_TP = new Kind("party_tp", 100, 200, 120, true);
    private static final Kind MADNESS_PORTAL = new Kind("madness_portal", 100, 200, 130);
    /** «Обычный телепорт» — размещается один раз. */
    private static final Kind ANOTHER_TP = new Kind("another_teleport", 120, 220, 140, true);

    /**
     * 120 ticks.
     */
    private static final int CHECK_INTERVAL = 20 * 6; // каждые 6 секунд
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < CHECK_INTERVAL) return;
            tickCounter = 0;

            class_3218 forgotten = server.method_3847(ZalvaTro.FORGOTTEN_WORLD);
            if (forgotten == null) return;
            // Если игроков нет — постройки не расставляем (мир и так пуст).
            if (forgotten.method_18456().isEmpty()) return;

            // Первую постройку размещаем один раз — на случайном месте
            // рядом со стартовой точкой.
            FirstStructureSpawner.tryPlaceFirst(forgotten);

            // A kind's record grows during this loop, so a building placed for one player can satisfy
            // the nearby check for the next player.
            for (class_3222 player : forgotten.method_18456()) {
                maybePlace(forgotten, player, PARK);
                maybePlace(forgotten, player, WOOD_PORTAL);
                maybePlace(forgotten, player, PARTY_TP);
                maybePlace(forgotten, player, MADNESS_PORTAL);
                maybePlace(forgotten, player, ANOTHER_TP);
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Спавнер структур forgotten_world активен.");
    }

    /**
     * Размещает постройку {@code kind} рядом с игроком, если в радиусе
     * {@code maxDist} от него ещё нет постройки этого типа. Новое место
     * должно быть не ближе {@code separation} к уже размещённым.
     */
    private static void maybePlace(class_3218 world, class_3222 player, Kind kind) {
        PlacedRecord placed = PlacedRecord.get(world, kind.id.method_12832());
        List<class_2338> known = placed.positions();
        // A once-only kind is done as soon as one stands in this world.
        if (kind.once && !known.isEmpty()) return;

        class_2338 p = player.method_24515();
        // Есть ли уже постройка этого типа рядом с игроком
        for (class_2338 pos : known) {
            // Squared distances avoid a square root, so maxDist 100 is compared against 10000.
            // Vertical distance counts here too.
            if (pos.method_10262(p) <= (double) kind.maxDist * kind.maxDist) {
                // Уже есть постройка рядом — выходим.
                return;
            }
        }

        class_3485 mgr = world.method_14183();
        Optional<class_3499> opt = mgr.method_15094(kind.id);
        // A missing template is skipped silently and looked up again every cycle.
        if (opt.isEmpty()) return;
        class_3499 template = opt.get();

        class_5819 rng = world.method_8409();
        // Up to 8 candidates, but only the first that passes separation is used. The method
        // returns after it whatever the placement result.
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = rng.method_43058() * Math.PI * 2;
            int dist = kind.minDist + rng.method_43048(kind.maxDist - kind.minDist + 1);
            int x = p.method_10263() + (int) (Math.cos(angle) * dist);
            int z = p.method_10260() + (int) (Math.sin(angle) * dist);

            // Минимальная раздельность до других структур этого типа
            boolean tooClose = false;
            for (class_2338 pos : known) {
                // The stored point's own Y is passed, so only horizontal distance decides.
                if (pos.method_40081(x, pos.method_10264(), z) < (double) kind.separation * kind.separation) {
                    tooClose = true; break;
                }
            }
            if (tooClose) continue;

            // Форсим загрузку чанка под структурой
            world.method_22350(new class_2338(x, 64, z));

            // Считаем самую НИЗКУЮ точку земли под всей площадкой здания,
            // а не одну точку по центру. Так фундамент не «зависнет», если
            // постройка стоит на уклоне.
            class_2382 size = template.method_15160();
            int ox = x - size.method_10263() / 2;
            int oz = z - size.method_10260() / 2;
            int groundY = computeGroundLevel(world, ox, oz, size.method_10263(), size.method_10260());

            // Выравниваем площадку: срезаем мусор над полом и заполняем
            // пустоты под фундаментом грунтом, чтобы ничего не «зависло».
            prepareFoundation(world, ox, oz, size.method_10263(), size.method_10260(), groundY);

            class_2338 origin = new class_2338(ox, groundY, oz);
            class_3492 data = new class_3492();
            boolean ok = template.method_15172(world, origin, origin, data, rng, 2);
            if (ok) {
                // Stores the footprint centre, not the origin, for later distance checks.
                placed.add(new class_2338(x, groundY, z));
                ZalvaTro.LOGGER.info("[ZalvaTro] " + kind.id.method_12832()
                        + " размещена в " + x + "," + groundY + "," + z);
            }
            return;
        }
    }

    /**
     * Считает уровень, на который нужно поставить здание: самое низкое
     * «дно» среди всех колонок структуры. Результат — уровень пола для origin.
     */
    private static int computeGroundLevel(class_3218 world, int ox, int oz, int sx, int sz) {
        int min = Integer.MAX_VALUE;
        for (int dx = 0; dx < sx; dx++) {
            for (int dz = 0; dz < sz; dz++) {
                int gx = ox + dx, gz = oz + dz;
                world.method_22350(new class_2338(gx, 64, gz));
                // The heightmap gives the first free block above the surface, so -1 is the topmost
                // block in the column.
                int top = world.method_8624(class_2902.class_2903.field_13194, gx, gz) - 1;
                class_2338.class_2339 m = new class_2338.class_2339(gx, top, gz);
                // Опускаемся вниз, пока не встретим твёрдый блок —
                // это и есть дно почвы в этой колонке.
                while (m.method_10264() > world.method_31607()) {
                    class_2680 s = world.method_8320(m);
                    if (isSolidGround(s)) break;
                    m.method_10100(0, -1, 0);
                }
                // The lowest column wins, so the floor sits on the deepest ground found under any
                // part of the footprint.
                min = Math.min(min, m.method_10264());
            }
        }
        // Reached only when the footprint has zero width or depth.
        if (min == Integer.MAX_VALUE) min = 64;
        // +1 — фундамент стоит НА этом блоке, а не заменяет его.
        return min + 1;
    }

    private static boolean isSolidGround(class_2680 s) {
        if (s.method_26215()) return false;
        class_2248 b = s.method_26204();
        // Отдельные нетвёрдые блоки — не в счёт
        if (b == class_2246.field_10479 || b == class_2246.field_10214
                || b == class_2246.field_10112 || b == class_2246.field_10313
                || b == class_2246.field_10477 || b == class_2246.field_10491
                || b == class_2246.field_10503 || b == class_2246.field_10539
                || b == class_2246.field_9988) return false;
        // Блоки из этих тегов тоже не считаем фундаментом, идём глубже
        if (s.method_26164(class_3481.field_20339) || s.method_26164(class_3481.field_15462)
                || s.method_26164(class_3481.field_15503)) return false;
        // Блок с жидкостью — не фундамент
        if (!s.method_26227().method_15769()) return false;
        // Reaching here means the block is not air, not in the listed blocks or tags, and holds no
        // fluid.
        return true;
    }

    /**
     * Выравнивает площадку под зданием (с запасом в 1 блок по краям):
     *  - от groundY до 4 блоков вверх убираем всё нетвёрдое, кроме воздуха,
     *  - до 4 блоков вниз ставим dirt там, где воздух или жидкость — так
     *    здание не «зависнет» на склоне.
     */
    private static void prepareFoundation(class_3218 world, int ox, int oz, int sx, int sz, int groundY) {
        class_2680 air = class_2246.field_10124.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564();

        // -1..sx covers a one-block margin around the footprint.
        for (int dx = -1; dx <= sx; dx++) {
            for (int dz = -1; dz <= sz; dz++) {
                int gx = ox + dx, gz = oz + dz;
                world.method_22350(new class_2338(gx, 64, gz));

                // Срезаем нетвёрдые блоки от groundY до 4 блоков вверх
                for (int up = 0; up < 4; up++) {
                    class_2338 m = new class_2338(gx, groundY + up, gz);
                    // Air is left alone and ground blocks are kept. Only non-solid, non-air blocks
                    // are cleared.
                    if (!isSolidGround(world.method_8320(m))
                        && !world.method_8320(m).method_26215()) {
                        world.method_8501(m, air);
                    }
                }
                // Заполняем пустоты и жидкость под зданием грунтом
                for (int down = 1; down <= 4; down++) {
                    // Fills at most 4 blocks below the floor, so deeper gaps stay open.
                    class_2338 m = new class_2338(gx, groundY - down, gz);
                    class_2680 s = world.method_8320(m);
                    // Blocks holding fluid are replaced too, so water under the floor becomes
                    // dirt.
                    if (s.method_26215() || !s.method_26227().method_15769()) {
                        world.method_8501(m, dirt);
                    }
                }
            }
        }
    }
}
