/*
 * Every 300 ticks counted while the overworld has players, each player may get one block-by-block
 * building, a plank hut or a cobble ruin chosen 50/50, placed 40 to 90 blocks away. Corners of
 * built ones go into a static in-memory list; a player within 90 blocks of one gets nothing, and
 * spots within 60 blocks of one horizontally are redrawn.
 */
package com.zalvatro;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Случайные постройки, рандомно появляющиеся вокруг игрока.
 *  - дощатая хижина (5×5)
 *  - полуразрушенные стены из булыжника (6×6)
 * Размещаются программно поблочно.
 */
public class RandomStructures {

    private static final int CHECK_INTERVAL = 300; // 15 сек
    private static final int MIN_DIST = 40;
    private static final int MAX_DIST = 90;
    private static final int SEPARATION = 60;

    private static final Random RNG = new Random();
    private static final List<class_2338> placed = new ArrayList<>();
    private static int timer = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 ow = server.method_3847(class_1937.field_25179);
            if (ow == null || ow.method_18456().isEmpty()) return;
            timer++;
            if (timer < CHECK_INTERVAL) return;
            timer = 0;
            for (var p : ow.method_18456()) maybeBuild(ow, p);
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Генератор случайных построек активен.");
    }

    private static void maybeBuild(class_3218 w, class_3222 p) {
        class_2338 pp = p.method_24515();
        // Squared distance at most 8100, height included; then a draw above 0.6 skips, leaving a
        // 60 percent chance to build.
        for (class_2338 b : placed) if (b.method_10262(pp) <= MAX_DIST * MAX_DIST) return;
        if (RNG.nextDouble() > 0.6) return;

        // The first of up to 6 spots far enough from all buildings gets built on and ends the
        // call.
        for (int attempt = 0; attempt < 6; attempt++) {
            double a = RNG.nextDouble() * Math.PI * 2;
            int dist = MIN_DIST + RNG.nextInt(MAX_DIST - MIN_DIST + 1);
            int x = pp.method_10263() + (int)(Math.cos(a) * dist);
            int z = pp.method_10260() + (int)(Math.sin(a) * dist);
            boolean tooClose = false;
            for (class_2338 b : placed)
                if (b.method_40081(x, b.method_10264(), z) < SEPARATION * SEPARATION) { tooClose = true; break; }
            if (tooClose) continue;

            w.method_22350(new class_2338(x, 64, z));
            int y = w.method_8624(class_2902.class_2903.field_13194, x, z);
            // The surface point is the building's corner, so it extends toward +x and +z from
            // there.
            class_2338 origin = new class_2338(x, y, z);

            if (RNG.nextBoolean()) buildPlankHut(w, origin);
            else buildCobbleRuin(w, origin);
            placed.add(new class_2338(x, y, z));
            ZalvaTro.LOGGER.info("[ZalvaTro] Случайная постройка в " + origin);
            return;
        }
    }

    /** Дощатая хижина 5×5 с проёмом и факелом. */
    private static void buildPlankHut(class_3218 w, class_2338 o) {
        int size = 5;
        class_2248 wall = class_2246.field_10161;
        // The floor lies one layer below the origin, in the same block as the walls.
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++)
                w.method_8501(o.method_10069(dx, -1, dz), class_2246.field_10161.method_9564());
        for (int h = 0; h < 3; h++)
            for (int dx = 0; dx < size; dx++)
                for (int dz = 0; dz < size; dz++) {
                    boolean edge = (dx == 0 || dx == size - 1 || dz == 0 || dz == size - 1);
                    if (!edge) continue;
                    // Skipping dx 2 on the dz 0 side for layers 0 and 1 leaves a doorway 1 wide
                    // and 2 high under the top wall layer.
                    if (dz == 0 && dx == size / 2 && h < 2) continue;
                    w.method_8501(o.method_10069(dx, h, dz), wall.method_9564());
                }
        // The roof at layer 3 covers all 25 cells above wall layers 0 to 2.
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++)
                w.method_8501(o.method_10069(dx, 3, dz), class_2246.field_10161.method_9564());
        // The torch stands on the center cell at origin level; other inner cells are not cleared.
        w.method_8501(o.method_10069(size / 2, 0, size / 2), class_2246.field_10336.method_9564());
    }

    /** Полуразрушенные стены из булыжника 6×6 с дырявым полом. */
    private static void buildCobbleRuin(class_3218 w, class_2338 o) {
        int size = 6;
        class_2248 wall = class_2246.field_10445;
        class_2248 moss = class_2246.field_9989;
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++) {
                // Only the 20 edge cells get a column 0 to 3 high; each block in it is left out
                // with chance 0.15, else is moss with chance 0.4, and a gap does not drop the
                // blocks above it.
                boolean edge = (dx == 0 || dx == size - 1 || dz == 0 || dz == size - 1);
                if (!edge) continue;
                int h = RNG.nextInt(4);
                for (int yy = 0; yy < h; yy++) {
                    if (RNG.nextDouble() < 0.15) continue;
                    class_2248 b = RNG.nextDouble() < 0.4 ? moss : wall;
                    w.method_8501(o.method_10069(dx, yy, dz), b.method_9564());
                }
            }
        // Each of the 36 cells one layer below gets a floor block with chance 0.7.
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++)
                if (RNG.nextDouble() < 0.7)
                    w.method_8501(o.method_10069(dx, -1, dz), wall.method_9564());
    }
}
