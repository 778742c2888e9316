package com.zalvatro;

import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.ReindeerEntity;
import com.zalvatro.entity.WatcherEntity;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8242;

/**
 * Endless terror road.
 *
 * The walker is placed on a narrow road running along the x axis and simply
 * moves forward. At irregular intervals figures appear along the road.
 * Rare exit blocks sit on the road's centre line.
 */
public class MadnessSpawner {

    public static final int GROUND_Y = 64;

    // Road: z in [-ROAD_HALF, ROAD_HALF]. Walker stays near z = 0.
    private static final int ROAD_HALF = 1;
    /**
     * Road rows are z = -1, 0 and 1; the barrier rows are z = -2 and 2.
     */
    private static final int ROAD_CENTER_Z = 0;

    // Generation region around the walker.
    private static final int GEN_RADIUS = 48;

    private static final int BARRIER_HEIGHT = 40;

    /**
     * Columns already generated in each world, keyed by colKey. A column is written once; later
     * passes skip it even if its blocks changed since. Another world, such as another save opened
     * in the same game, has its own set.
     */
    private static final Map<class_3218, Set<Long>> built = new WeakHashMap<>();

    private static long colKey(int x, int z) {
        // x goes in the high 32 bits, z in the low 32. The mask keeps a negative z from
        // sign-extending over x: x = 1, z = -1 gives 0x00000001FFFFFFFF.
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    private static final String[] SIGN_LINES = {
            "keep walking",
            "do not stop",
            "the road never ends",
            "don't look back",
            "stay on the path",
            "they are watching",
            "madness",
            "almost there",
            "go on",
            "no way back",
    };

    /** Build the road and its surroundings around the walker. */
    public static void ensureAround(class_3218 world, double px, double pz) {
        int cx = (int) Math.floor(px);
        int cz = (int) Math.floor(pz);
        Random rng = new Random();
        Set<Long> done = built.computeIfAbsent(world, w -> new HashSet<>());

        // Scans a 97 by 97 square around the walker; only columns not yet done are written.
        for (int x = cx - GEN_RADIUS; x <= cx + GEN_RADIUS; x++) {
            for (int z = cz - GEN_RADIUS; z <= cz + GEN_RADIUS; z++) {
                long key = colKey(x, z);
                if (done.contains(key)) continue;
                done.add(key);

                boolean onRoad = Math.abs(z - ROAD_CENTER_Z) <= ROAD_HALF;
                class_2338 ground = new class_2338(x, GROUND_Y, z);

                if (onRoad) {
                    world.method_8501(ground, class_2246.field_10194.method_9564());
                    // Two blocks of air above the road floor give the walker head room.
                    world.method_8501(ground.method_10084(), class_2246.field_10124.method_9564());
                    world.method_8501(ground.method_10086(2), class_2246.field_10124.method_9564());
                } else {
                    world.method_8501(ground, class_2246.field_10362.method_9564());
                    // Off-road columns get a ground block with a plant on top, its age property
                    // set to 7.
                    world.method_8501(ground.method_10084(),
                            class_2246.field_10293.method_9564()
                                    .method_11657(class_2302.field_10835, 7));
                }

                // Barrier walls on both sides of the road.
                boolean roadEdge = Math.abs(z - ROAD_CENTER_Z) == ROAD_HALF + 1;
                // On edge columns this runs after the plant was placed, so the first barrier block
                // replaces it. The wall covers y 65 to 104.
                if (roadEdge) {
                    for (int h = 1; h <= BARRIER_HEIGHT; h++) {
                        world.method_8501(ground.method_10086(h),
                                class_2246.field_10499.method_9564());
                    }
                }

                if (onRoad) {
                    // Cryptic signs along the road.
                    if (z == ROAD_CENTER_Z + 1 && rng.nextInt(50) == 0) {
                        placeSign(world, new class_2338(x, GROUND_Y + 1, z), rng);
                    }

                    // Madness exit blocks — rare, on the centre line.
                    if (z == ROAD_CENTER_Z) {
                        // The road is cut into 80-block segments along x; floorDiv puts x = -1 in
                        // segment -1. Each segment gets one exit at offset 30 to 70, always the
                        // same: segment 1 puts it at x = 147, segment -1 at x = -46.
                        int seg = Math.floorDiv(x, 80);
                        int segStart = seg * 80;
                        int portalX = segStart + 30 + Math.floorMod(seg * 37, 41);
                        if (x == portalX) {
                            class_2338 exitPos = new class_2338(x, GROUND_Y + 1, ROAD_CENTER_Z);
                            // The exit goes only onto an empty spot.
                            if (world.method_8320(exitPos).method_26215()) {
                                world.method_8501(exitPos,
                                        ModBlocks.MADNESS_EXIT.method_9564());
                            }
                        }
                    }
                }
            }
        }
    }

    private static void placeSign(class_3218 world, class_2338 pos, Random rng) {
        // An occupied spot is left as it is.
        if (!world.method_8320(pos).method_26215()) return;
        class_2680 signState = class_2246.field_10121.method_9564()
                .method_11657(class_2741.field_12532, 12);
        world.method_8501(pos, signState);
        if (world.method_8321(pos) instanceof class_2625 sign) {
            String line = SIGN_LINES[rng.nextInt(SIGN_LINES.length)];
            class_8242 t = new class_8242();
            class_2561 txt = class_2561.method_43470(line);
            // The same text serves as both the shown and the filtered message, on line index 1 of
            // the front.
            t = t.method_49858(1, txt, txt);
            sign.method_49840(t, true);
            sign.method_5431();
            // Flag 3 sends the block update so clients redraw the new text.
            world.method_8413(pos, world.method_8320(pos), world.method_8320(pos), 3);
        }
    }

    /** Place the walker on the road at their entry x. */
    public static void teleportInto(class_3222 player, class_3218 madness, double x, double z) {
        // Generation is centred on the road line whatever z the caller passed; z is not used.
        int sx = (int) Math.floor(x);
        ensureAround(madness, sx, ROAD_CENTER_Z);
        madness.method_22350(new class_2338(sx, GROUND_Y, ROAD_CENTER_Z));
        // Make sure the spawn column has a road floor under it.
        madness.method_8501(new class_2338(sx, GROUND_Y, ROAD_CENTER_Z), class_2246.field_10194.method_9564());
        // Lands 8 blocks above the floor at the block centre, at yaw 90. Fall distance and
        // velocity are reset, and the effect lasts 160 ticks, 8 seconds.
        player.method_14251(madness, sx + 0.5, GROUND_Y + 8, ROAD_CENTER_Z + 0.5, 90.0f, 0.0f);
        player.field_6017 = 0.0f;
        player.method_18800(0, 0, 0);
        player.method_6092(new class_1293(
                class_1294.field_5906, 160, 0, false, false, false));
    }

    // ============== Events ==============

    private static int tickCounter = 0;
    private static int entityCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The body runs once every 20 server ticks.
            if (++tickCounter < 20) return;
            tickCounter = 0;
            class_3218 madness = server.method_3847(ZalvaTro.MADNESS);
            if (madness == null) return;

            // Extend the road for every walker.
            for (class_3222 p : madness.method_18456()) {
                ensureAround(madness, p.method_23317(), p.method_23321());
            }

            // Irregular figure appearances.
            if (++entityCounter >= (20 + (int) (Math.random() * 20))) {
                entityCounter = 0;
                for (class_3222 p : madness.method_18456()) {
                    spawnDistantFigure(madness, p);
                }
            }
        });

        ZalvaTro.LOGGER.info("[ZalvaTro] Генератор измерения 'madness' активен.");
    }

    private static void spawnDistantFigure(class_3218 madness, class_3222 p) {
        Random rng = new Random();
        class_238 box = p.method_5829().method_1014(120);
        // Returns only when both a reindeer and a watcher are already within 120 blocks; with just
        // one kind near, another figure may still spawn.
        if (!madness.method_8390(ReindeerEntity.class, box, e -> true).isEmpty()
                && !madness.method_8390(WatcherEntity.class, box, e -> true).isEmpty()) return;

        // Appear at a distance on either side of the walker, along the road.
        int dir = (rng.nextBoolean() ? 1 : -1);
        // 40 to 79 blocks ahead or behind, on one of the three road rows.
        int dist = 40 + rng.nextInt(40);
        int x = (int) Math.floor(p.method_23317()) + dir * dist;
        int z = ROAD_CENTER_Z + (rng.nextInt(3) - 1);
        // The spawn point can lie beyond the 48-block area built around the walker, so the road is
        // built there first.
        ensureAround(madness, x, ROAD_CENTER_Z);
        madness.method_22350(new class_2338(x, GROUND_Y, z));

        if (rng.nextBoolean()) {
            ReindeerEntity r = ModEntities.REINDEER.method_5883(madness);
            // If creation returns null, nothing spawns.
            if (r == null) return;
            r.setVanishDistance(14 + rng.nextInt(8));
            r.method_5808(x + 0.5, GROUND_Y + 1, z + 0.5,
                    dir > 0 ? 90.0f : 270.0f, 0.0f);
            madness.method_8649(r);
        } else {
            WatcherEntity w = ModEntities.WATCHER.method_5883(madness);
            if (w == null) return;
            w.setVanishDistance(16 + rng.nextInt(10));
            w.method_5808(x + 0.5, GROUND_Y + 1, z + 0.5,
                    dir > 0 ? 90.0f : 270.0f, 0.0f);
            madness.method_8649(w);
        }
    }
}
