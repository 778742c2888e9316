/*
 * Places one fixed building in the Forgotten world, once per world, and remembers that with a
 * saved flag. tryPlaceFirst is meant to be called every spawn cycle: it returns at once when the
 * flag is set, and otherwise looks up the template and picks a spot from a seeded random angle and
 * distance around the world spawn. After a successful placement it sets and saves the flag. It
 * then places the optional welcome template nearby and drops a cassette item in the middle of the
 * house.
 */
package com.zalvatro;

import java.util.Optional;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;

/**
 * При первом входе игрока в Забытый мир однажды размещает конкретное
 * здание (zalvatro:forgotten_server). Дальше здания спавнятся случайно
 * (см. ForgottenStructures), но это — фиксированное, первое здание.
 */
public class FirstStructureSpawner {

    /**
     * The template is looked up under this id on every call until placement succeeds.
     */
    private static final class_2960 STRUCTURE_ID =
            new class_2960("zalvatro", "forgotten_server");

    /** Минимальная/максимальная дистанция от спавна. */
    private static final int MIN_DIST = 30;
    /**
     * The bounds are inclusive: dist = 30 + nextInt(60 - 30 + 1), which gives a value from 30 to
     * 60 blocks.
     */
    private static final int MAX_DIST = 60;

    /** Постоянное состояние — больше одного здания не ставим. */
    public static class State extends class_18 {
        /**
         * This is the only field in the saved state. A new world starts with false, so the first
         * call tries to place the building.
         */
        public boolean placed = false;

        public static State fromNbt(class_2487 nbt) {
            State s = new State();
            s.placed = nbt.method_10577("placed");
            return s;
        }

        @Override
        public class_2487 method_75(class_2487 nbt) {
            nbt.method_10556("placed", placed);
            return nbt;
        }
    }

    private static State getState(class_3218 world) {
        class_26 psm = world.method_17983();
        // Loads the state saved under this key with fromNbt, or creates a fresh State when none
        // exists. All calls for the same world therefore share one flag.
        return psm.method_17924(State::fromNbt, State::new, "zalvatro_first_structure");
    }

    /** Вызывается из ForgottenStructures каждый цикл спавна. */
    public static void tryPlaceFirst(class_3218 forgotten) {
        State state = getState(forgotten);
        if (state.placed) return;

        class_3485 manager = forgotten.method_14183();
        Optional<class_3499> opt = manager.method_15094(STRUCTURE_ID);
        // The flag stays false here, so the warning and the lookup repeat on every cycle until the
        // template becomes available.
        if (opt.isEmpty()) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] Шаблон forgotten_server не найден — первая постройка не размещена.");
            return;
        }
        class_3499 template = opt.get();

        // Детерминированный случайный угол и расстояние от spawn-точки
        class_5819 rng = class_5819.method_43049(forgotten.method_8412() ^ 0x5deece66dL);
        double angle = rng.method_43058() * Math.PI * 2;
        int dist = MIN_DIST + rng.method_43048(MAX_DIST - MIN_DIST + 1);

        class_2338 spawn = forgotten.method_43126();
        int x = spawn.method_10263() + (int) (Math.cos(angle) * dist);
        int z = spawn.method_10260() + (int) (Math.sin(angle) * dist);
        // Форсим загрузку чанка под постройкой
        forgotten.method_22350(new class_2338(x, 64, z));

        int y = forgotten.method_8624(class_2902.class_2903.field_13194, x, z);
        class_2382 size = template.method_15160();
        // Centres the template on the chosen point. For example, a 21×15 template at x=100, z=40
        // gets its origin at x=90, z=33, with y taken from the heightmap.
        class_2338 origin = new class_2338(x - size.method_10263() / 2, y, z - size.method_10260() / 2);

        class_3492 data = new class_3492();
        boolean ok = template.method_15172(forgotten, origin, origin, data, rng, 2);

        if (ok) {
            state.placed = true;
            // Marks the state as changed so that placed=true is written with the world's saved
            // data.
            state.method_80();
            ZalvaTro.LOGGER.info("[ZalvaTro] Первая постройка размещена в " + origin);
            // The welcome building keeps drawing from the same rng after the angle and distance,
            // so its position is seeded by the world as well.
            placeWelcomeNear(forgotten, x, z, size, rng);
            // Кассета ивентов — в доме первой постройки.
            placeCassetteInHouse(forgotten, origin, size);
        } else {
            ZalvaTro.LOGGER.warn("[ZalvaTro] Не удалось разместить первую постройку.");
        }
    }

    private static void placeCassetteInHouse(class_3218 forgotten, class_2338 origin, class_2382 size) {
        // Центр дома, на блок выше основания.
        int cx = origin.method_10263() + size.method_10263() / 2;
        int cz = origin.method_10260() + size.method_10260() / 2;
        // The cassette goes at the footprint centre, one block above the origin's floor level.
        int cy = origin.method_10264() + 1;
        class_2338 spot = new class_2338(cx, cy, cz);

        class_1542 cassette = new class_1542(
                forgotten,
                spot.method_10263() + 0.5, spot.method_10264() + 0.2, spot.method_10260() + 0.5,
                new class_1799(ModItems.CASSETTE)
        );
        // Делаем её чуть «вечной», чтобы точно была видна.
        cassette.method_35190();
        cassette.method_18800(0, 0, 0);
        cassette.method_5684(true);
        forgotten.method_8649(cassette);
        ZalvaTro.LOGGER.info("[ZalvaTro] Кассета помещена в доме в " + spot);
    }

    /**
     * Welcome ставим рядом с основной постройкой.
     */
    private static void placeWelcomeNear(class_3218 forgotten, int cx, int cz, class_2382 mainSize, class_5819 rng) {
        class_3485 manager = forgotten.method_14183();
        Optional<class_3499> opt = manager.method_15094(new class_2960("zalvatro", "welcome"));
        if (opt.isEmpty()) return;
        class_3499 welcome = opt.get();

        double angle = rng.method_43058() * Math.PI * 2;
        // Puts the welcome building outside the main one. With a main size of 21×15, the offset is
        // 21/2 + 5 + nextInt(6), which gives 15 to 20 blocks from the main centre.
        int offset = Math.max(mainSize.method_10263(), mainSize.method_10260()) / 2 + 5 + rng.method_43048(6);
        int wx = cx + (int) (Math.cos(angle) * offset);
        int wz = cz + (int) (Math.sin(angle) * offset);

        // Loads the chunk first so the heightmap query on the next line reads real terrain.
        forgotten.method_22350(new class_2338(wx, 64, wz));
        int wy = forgotten.method_8624(class_2902.class_2903.field_13194, wx, wz);
        class_2382 ws = welcome.method_15160();
        class_2338 worigin = new class_2338(wx - ws.method_10263() / 2, wy, wz - ws.method_10260() / 2);

        welcome.method_15172(forgotten, worigin, worigin, new class_3492(), rng, 2);
        ZalvaTro.LOGGER.info("[ZalvaTro] welcome размещена рядом с первой постройкой в " + worigin);
    }
}
