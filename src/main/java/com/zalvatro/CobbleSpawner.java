/*
 * Builds the corridor world around players in the cobble dimension: a server tick listener runs
 * every 40 ticks and, for each player there, stamps the room template on a 15-block grid covering
 * 7×7 cells, then may add one red bed and one wooden portal nearby. Tiles, beds and portals are
 * kept per world in PlacedRecord sets, so each cell is stamped once and each placed bed or portal
 * stays known between rounds. Bed and portal placement first call ensureRoomsAround at their
 * chosen spot, so the floor they test really exists. teleportInto uses the same grid to put a
 * player at a cell centre.
 */
package com.zalvatro;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;

/**
 * Генератор коридоров для {@code zalvatro:the_cobble}.
 *
 * <p>Шаблон {@code cobble_room} раскладывается сеткой ячеек 15×15 вокруг
 * игроков. Рядом с игроками время от времени ставятся красные кровати
 * и деревянные порталы.
 */
public class CobbleSpawner {

    /**
     * The path part of this id, cobble_room, also names the PlacedRecord that holds stamped tiles,
     * so renaming the template switches to a different record.
     */
    private static final class_2960 ROOM_ID = new class_2960("zalvatro", "cobble_room");
    /** Размер одной ячейки. */
    private static final int ROOM = 15;
    /** Радиус подгрузки — 3 в каждую сторону даёт 7×7 ячеек вокруг игрока. */
    private static final int RADIUS = 3;
    /** Высота пола ячеек. */
    public static final int FLOOR_Y = 4;

    // ─── Кровати и порталы ────────────────────────────────────────────────
    // Placed beds and portals are kept by the world, in PlacedRecords, like the tiles.

    private static final int BED_MIN_DIST = 40;
    /**
     * Used squared (8100) both as the largest spawn distance and as the radius in which an
     * existing bed stops a new one.
     */
    private static final int BED_MAX_DIST = 90;
    /**
     * A new bed must be at least this far, horizontally, from every recorded bed; the check
     * compares against 2500.
     */
    private static final int BED_SEPARATION = 50;

    /**
     * Same roles as the bed values on a smaller scale: spawn 12..28 blocks out, none while one is
     * within 28, and at least 16 blocks horizontally from other portals.
     */
    private static final int PORTAL_MIN_DIST = 12;
    private static final int PORTAL_MAX_DIST = 28;
    private static final int PORTAL_SEPARATION = 16;

    /**
     * gx fills the high 32 bits and gz the low 32; the mask stops a negative gz from
     * sign-extending over gx. For gz = -1, unmasked it would be all ones and flip every gx bit,
     * while masked it adds only 0xFFFFFFFF in the low half.
     */
    private static long tileKey(int gx, int gz) {
        return ((long) gx << 32) ^ (gz & 0xFFFFFFFFL);
    }

    /**
     * Stamps the template into each cell of the 7×7 block around the player's cell that is not yet
     * in the record. If the template is not found, a warning is logged and nothing is placed, and
     * this repeats on every call.
     */
    public static void ensureRoomsAround(class_3218 world, double px, double pz) {
        class_3485 mgr = world.method_14183();
        Optional<class_3499> opt = mgr.method_15094(ROOM_ID);
        if (opt.isEmpty()) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] Шаблон cobble_room не найден.");
            return;
        }
        class_3499 template = opt.get();
        // Placed tiles are remembered by the world itself, so a restart or another world does not
        // mix them up.
        PlacedRecord placedTiles = PlacedRecord.get(world, ROOM_ID.method_12832());

        // Snaps to the cell's lower corner, and floorDiv keeps negatives right: px = -0.5 floors
        // to -1, floorDiv(-1, 15) = -1, so baseX = -15, not 0.
        int baseX = Math.floorDiv((int) Math.floor(px), ROOM) * ROOM;
        int baseZ = Math.floorDiv((int) Math.floor(pz), ROOM) * ROOM;

        // A new generator seeded from the world's seed on each call, handed to the template
        // placement.
        class_5819 rng = class_5819.method_43049(world.method_8412());
        class_3492 data = new class_3492();

        for (int gx = -RADIUS; gx <= RADIUS; gx++) {
            for (int gz = -RADIUS; gz <= RADIUS; gz++) {
                // Координаты ячейки в сетке ROOM=15 — по ним помним уже
                // размещённые ячейки.
                int tileX = Math.floorDiv(baseX, ROOM) + gx;
                int tileZ = Math.floorDiv(baseZ, ROOM) + gz;
                long key = tileKey(tileX, tileZ);
                if (placedTiles.contains(key)) continue;

                // World corner of the cell: with baseX = -15 and gx = 2, ox = 15.
                int ox = baseX + gx * ROOM;
                int oz = baseZ + gz * ROOM;
                class_2338 origin = new class_2338(ox, FLOOR_Y, oz);
                // Подгружаем чанк перед размещением шаблона.
                world.method_22350(origin);
                // Stamps the template with origin as both position and pivot, using default
                // placement data and this call's generator.
                template.method_15172(world, origin, origin, data, rng, 2);
                // The key is added only after placing, so if placement throws, the cell is not
                // marked and is tried again on the next call.
                placedTiles.add(key);
            }
        }
    }

    /** Телепорт в the_cobble: площадка в центре ближайшей ячейки
     *  расчищается, игрок получает короткий эффект. */
    public static void teleportInto(class_3222 player, class_3218 cobble, double x, double z) {
        // Rooms are built first, so the pad cleared below sits inside tiles that are already
        // recorded and will not be stamped over it later.
        ensureRoomsAround(cobble, x, z);

        // Точка входа в центр ближайшей ячейки с расчисткой.
        int baseX = Math.floorDiv((int) Math.floor(x), ROOM) * ROOM;
        int baseZ = Math.floorDiv((int) Math.floor(z), ROOM) * ROOM;
        // ROOM / 2 is 7, so x = 20 gives base 15 and centre 22.
        int centreX = baseX + ROOM / 2;
        int centreZ = baseZ + ROOM / 2;
        cobble.method_22350(new class_2338(centreX, FLOOR_Y, centreZ));
        class_2680 cobblestone = class_2246.field_10445.method_9564();
        class_2680 air = class_2246.field_10124.method_9564();
        // Clears a 3×3 pad: a cobblestone floor at FLOOR_Y and two air blocks above each floor
        // block, enough room for the player to stand.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                class_2338 floor = new class_2338(centreX + dx, FLOOR_Y, centreZ + dz);
                cobble.method_8501(floor, cobblestone);
                cobble.method_8501(floor.method_10084(), air);
                cobble.method_8501(floor.method_10086(2), air);
            }

        // На блок выше пола.
        player.method_14251(cobble, centreX + 0.5, FLOOR_Y + 1.0, centreZ + 0.5,
                player.method_36454(), player.method_36455());
        // Fall distance and motion are reset after the move.
        player.field_6017 = 0;
        player.method_18800(0, 0, 0);
        // Lasts 120 ticks at amplifier 0, with all three boolean flags false.
        player.method_6092(new class_1293(
                class_1294.field_5906,
                120, 0, false, false, false));
    }

    // ─────────────────────────────────────────────────────────────────────
    // Тикер: коридоры, кровати и порталы
    // ─────────────────────────────────────────────────────────────────────

    private static int tickCounter = 0;

    /**
     * Adds one end-of-tick listener, and the static counter makes its body run on every 40th
     * server tick. Each call adds another listener that shares the same counter.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 40) return;
            tickCounter = 0;

            // If the cobble world is not loaded, nothing runs, but the counter has already been
            // reset.
            class_3218 cobble = server.method_3847(ZalvaTro.THE_COBBLE);
            if (cobble == null) return;

            // For each player: rooms first, then the bed, then the portal; the last two may stamp
            // more rooms around their own chosen spot.
            for (class_3222 player : cobble.method_18456()) {
                ensureRoomsAround(cobble, player.method_23317(), player.method_23321());
                maybePlaceBed(cobble, player);
                maybePlacePortal(cobble, player);
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Генератор коридоров the_cobble активен.");
    }

    /** Кровать: случайно выбрать направление + дистанцию 40..90. */
    private static void maybePlaceBed(class_3218 world, class_3222 player) {
        class_2338 p = player.method_24515();
        // The bed record is named cobble_beds and is kept per world, like the tiles.
        PlacedRecord beds = PlacedRecord.get(world, "cobble_beds");
        // A bed near the player that is gone since no longer counts.
        beds.removeIf(b -> b.method_10262(p) <= BED_MAX_DIST * BED_MAX_DIST
                && !world.method_8320(b).method_27852(class_2246.field_10069));
        // Taken after pruning; only beds within BED_MAX_DIST were checked, so records farther away
        // stay even if their block is gone. The list is not updated during the tries because the
        // method returns right after adding a bed.
        List<class_2338> known = beds.positions();
        // Если кровать уже есть в пределах BED_MAX_DIST — новую не ставим.
        for (class_2338 b : known)
            if (b.method_10262(p) <= BED_MAX_DIST * BED_MAX_DIST) return;

        class_5819 rng = world.method_8409();
        // Up to 24 random tries; if all of them fail, no bed is placed this round and the next
        // round tries again.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = rng.method_43058() * Math.PI * 2;
            // A bound of 90 - 40 + 1 = 51 gives 0..50, so dist runs from 40 to 90 inclusive.
            int dist = BED_MIN_DIST + rng.method_43048(BED_MAX_DIST - BED_MIN_DIST + 1);
            // The int cast truncates toward zero, so the spot can land up to one block nearer the
            // player on each axis than dist suggests.
            int x = p.method_10263() + (int) (Math.cos(angle) * dist);
            int z = p.method_10260() + (int) (Math.sin(angle) * dist);

            // Не ставим слишком близко к уже размещённой кровати.
            boolean tooClose = false;
            // Each bed is measured against a point at its own y, so only horizontal distance
            // counts, compared with 2500.
            for (class_2338 b : known)
                if (b.method_40081(x, b.method_10264(), z) < BED_SEPARATION * BED_SEPARATION) {
                    tooClose = true;
                    break;
                }
            if (tooClose) continue;

            // Rooms are stamped at the candidate before its blocks are tested, so the air check
            // below sees the real floor and walls.
            ensureRoomsAround(world, x, z);
            int by = FLOOR_Y + 1;
            class_2338 foot = new class_2338(x, by, z);
            // The foot spot, one above the floor, must be air, so a wall block there rejects the
            // try.
            if (!world.method_8320(foot).method_26215()) continue;

            // Ищем соседний воздушный блок для изголовья.
            class_2350[] dirs = {class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039};
            // Tries north, east, south, then west; the first air neighbour becomes the head, and
            // both halves get that direction as their facing.
            for (class_2350 dir : dirs) {
                class_2338 head = foot.method_10093(dir);
                if (!world.method_8320(head).method_26215()) continue;
                class_2680 footState = class_2246.field_10069.method_9564()
                        .method_11657(class_2244.field_11177, dir).method_11657(class_2244.field_9967, class_2742.field_12557);
                class_2680 headState = class_2246.field_10069.method_9564()
                        .method_11657(class_2244.field_11177, dir).method_11657(class_2244.field_9967, class_2742.field_12560);
                // Foot and head are set directly; if no neighbour is air, this loop ends and the
                // next attempt runs.
                world.method_8501(foot, footState);
                world.method_8501(head, headState);
                // The foot position is recorded, and the pruning step later checks that block for
                // a red bed.
                beds.add(new class_2338(x, by, z));
                ZalvaTro.LOGGER.info("[ZalvaTro] Красная кровать размещена в " + x + "," + by + "," + z);
                return;
            }
        }
    }

    /** Портал: деревянный портал в 12..28 блоках от игрока. */
    private static void maybePlacePortal(class_3218 world, class_3222 player) {
        class_2338 p = player.method_24515();
        // Portals have their own per-world record, cobble_portals.
        PlacedRecord portals = PlacedRecord.get(world, "cobble_portals");
        // Likewise for a portal near the player.
        portals.removeIf(pos -> pos.method_10262(p) <= PORTAL_MAX_DIST * PORTAL_MAX_DIST
                && !world.method_8320(pos).method_27852(ModBlocks.WOODEN_PORTAL));
        List<class_2338> known = portals.positions();
        for (class_2338 pos : known)
            if (pos.method_10262(p) <= PORTAL_MAX_DIST * PORTAL_MAX_DIST) return;

        class_5819 rng = world.method_8409();
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = rng.method_43058() * Math.PI * 2;
            // A bound of 17 gives 0..16, so dist runs from 12 to 28.
            int dist = PORTAL_MIN_DIST + rng.method_43048(PORTAL_MAX_DIST - PORTAL_MIN_DIST + 1);
            int x = p.method_10263() + (int) (Math.cos(angle) * dist);
            int z = p.method_10260() + (int) (Math.sin(angle) * dist);

            boolean tooClose = false;
            for (class_2338 pos : known)
                if (pos.method_40081(x, pos.method_10264(), z)
                        < PORTAL_SEPARATION * PORTAL_SEPARATION) {
                    tooClose = true;
                    break;
                }
            if (tooClose) continue;

            ensureRoomsAround(world, x, z);
            class_2338 base = new class_2338(x, FLOOR_Y + 1, z);
            // Three stacked air blocks are needed from FLOOR_Y + 1 upward, because the frame fills
            // all of them.
            boolean clear = world.method_8320(base).method_26215()
                    && world.method_8320(base.method_10084()).method_26215()
                    && world.method_8320(base.method_10086(2)).method_26215();
            if (!clear) continue;

            class_2680 plank = class_2246.field_10161.method_9564();
            class_2680 portal = ModBlocks.WOODEN_PORTAL.method_9564();
            // низ
            world.method_8501(base.method_10074(), plank);
            // центр
            world.method_8501(base, portal);
            world.method_8501(base.method_10084(), portal);
            // потолок
            world.method_8501(base.method_10086(2), plank);
            // The column is a plank at FLOOR_Y, portal blocks at +1 and +2, and a plank at +3; the
            // lower portal block is recorded, and that is the block the pruning step checks.
            portals.add(new class_2338(x, FLOOR_Y + 1, z));
            ZalvaTro.LOGGER.info("[ZalvaTro] Деревянный портал размещён в the_cobble в "
                    + x + "," + (FLOOR_Y + 1) + "," + z);
            return;
        }
    }

}
