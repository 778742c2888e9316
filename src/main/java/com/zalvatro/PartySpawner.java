/*
 * Builds and runs the party world. ensureRoomsAround stamps the toilet_party template on 9-block
 * tiles in a 9 by 9 grid around a point, skipping tiles already in the world's PlacedRecord, and
 * teleportInto builds rooms before dropping a player into the tile under x and z. A tick handler
 * refreshes rooms and an effect every 20 ticks, counts each player's stay and scare time in
 * UUID-keyed maps, plays a scare after 25 to 60 seconds and after 1200 ticks evicts the player to
 * ForgottenWorld.
 */
package com.zalvatro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Измерение party: вокруг каждого игрока раскладывается сетка комнат
 * из шаблона toilet_party с шагом ROOM. Время от времени — испуг,
 * через EVICT_TICKS игрока выкидывает в ForgottenWorld.
 */
public class PartySpawner {

    private static final class_2960 ROOM_ID = new class_2960("zalvatro", "toilet_party");

    private static final int ROOM = 9;   // шаг сетки комнат
    private static final int RADIUS = 4; // 4 комнаты в каждую сторону

    public static final int FLOOR_Y = 64;

    private static long tileKey(int gx, int gz) {
        // gx fills the high 32 bits and gz, masked so a negative value cannot set them, fills the
        // low 32; (1, -1) gives 0x00000001FFFFFFFF, and each pair gets its own key.
        return ((long) gx << 32) ^ (gz & 0xffffffffL);
    }

    public static void ensureRoomsAround(class_3218 world, double px, double pz) {
        class_3485 mgr = world.method_14183();
        Optional<class_3499> opt = mgr.method_15094(ROOM_ID);
        if (opt.isEmpty()) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] Шаблон toilet_party не найден.");
            return;
        }
        class_3499 template = opt.get();
        // Kept by the world itself, so another world or a restart starts from what that world holds.
        // A tile in the record is never placed again, even if its blocks are changed later.
        PlacedRecord placedTiles = PlacedRecord.get(world, ROOM_ID.method_12832());
        // floorDiv of the floored value keeps negatives in the right tile: px = -0.5 gives -1,
        // tile -1 and origin -9, where a plain cast would give tile 0.
        int baseTileX = Math.floorDiv((int) Math.floor(px), ROOM);
        int baseTileZ = Math.floorDiv((int) Math.floor(pz), ROOM);
        // Random с сидом мира
        class_5819 rng = class_5819.method_43049(world.method_8412());
        class_3492 data = new class_3492();
        // Tiles run from base - 4 to base + 4 on each axis: 81 tiles covering 81 by 81 blocks.
        for (int gx = -RADIUS; gx <= RADIUS; gx++) {
            for (int gz = -RADIUS; gz <= RADIUS; gz++) {
                int tileX = baseTileX + gx;
                int tileZ = baseTileZ + gz;
                long key = tileKey(tileX, tileZ);
                if (placedTiles.contains(key)) continue;
                int ox = tileX * ROOM;
                int oz = tileZ * ROOM;
                class_2338 origin = new class_2338(ox, FLOOR_Y, oz);
                // Загружаем чанк перед размещением
                world.method_22350(origin);
                template.method_15172(world, origin, origin, data, rng, 2);
                placedTiles.add(key);
            }
        }
    }

    public static void teleportInto(class_3222 player, class_3218 party, double x, double z) {
        ensureRoomsAround(party, x, z);
        // x = 20.3 gives tile 2 and origin 18, so the player lands at x 22.5, one block above
        // FLOOR_Y, and 6.5 into the tile on z.
        int tileX = Math.floorDiv((int) Math.floor(x), ROOM);
        int tileZ = Math.floorDiv((int) Math.floor(z), ROOM);
        int ox = tileX * ROOM;
        int oz = tileZ * ROOM;
        party.method_22350(new class_2338(ox, FLOOR_Y, oz));
        double sx = ox + 4 + 0.5;
        double sy = FLOOR_Y + 1;
        double sz = oz + 6 + 0.5;
        player.method_14251(party, sx, sy, sz, 180f, 0f);
        // After field_6017 is set to 0 and method_18800 gets 0, 0, 0, the stay count is dropped so
        // the next tick counts from 1; scareTimers and scareNext keep their values.
        player.field_6017 = 0;
        player.method_18800(0, 0, 0);
        stayTimer.remove(player.method_5667());
    }

    private static int tickCounter = 0;
    private static final Map<UUID, Integer> scareTimers = new HashMap<>();

    private static class_3414 caveSound() {
        return class_3417.field_14564.comp_349();
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 party = server.method_3847(ZalvaTro.PARTY);
            if (party == null) return;
            tickCounter++;
            // The counter is shared, so rooms and the effect refresh for all players on the same
            // tick.
            boolean doRooms = tickCounter >= 20; // комнаты раз в секунду
            if (doRooms) tickCounter = 0;
            Random rng = new Random();
            // Выселяемых собираем и телепортируем после обхода игроков.
            List<class_3222> toEvict = new ArrayList<>();
            for (var p : new ArrayList<>(party.method_18456())) {
                if (doRooms) ensureRoomsAround(party, p.method_23317(), p.method_23321());
                // Lasting 60 ticks and renewed every 20, the effect does not run out while the
                // player stays.
                if (doRooms) p.method_6092(new class_1293(
                    class_1294.field_38092, 60, 0, false, false, false));

                // 60 сек. в измерении → эвакуация
                int stay = stayTimer.merge(p.method_5667(), 1, Integer::sum);
                if (stay >= EVICT_TICKS) {
                    stayTimer.remove(p.method_5667());
                    toEvict.add(p);
                    continue;
                }

                // No entry in this map or scareNext is ever removed, so a player who leaves and
                // returns resumes the scare count.
                int t = scareTimers.merge(p.method_5667(), 1, Integer::sum);
                // 25–60 сек между испугами
                Integer next = scareNext.get(p.method_5667());
                if (next == null) {
                    // nextInt(36) gives 0 to 35, so the gap is 500 to 1200 ticks.
                    next = 20 * (25 + rng.nextInt(36));
                    scareNext.put(p.method_5667(), next);
                }
                if (t >= next) {
                    triggerScare(p, rng);
                    scareTimers.put(p.method_5667(), 0);
                    scareNext.put(p.method_5667(), 20 * (25 + rng.nextInt(36)));
                }
            }
            for (var p : toEvict) evictToForgotten(p);
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Генератор измерения 'party' активен.");
    }

    private static final Map<UUID, Integer> scareNext = new HashMap<>();
    /** Сколько тиков игрок провёл в измерении. */
    private static final Map<UUID, Integer> stayTimer = new HashMap<>();
    /** 60 сек. в измерении. */
    private static final int EVICT_TICKS = 20 * 60;

    private static void evictToForgotten(class_3222 p) {
        // The effect, the music stop and a translated message take effect now; only the world
        // change is queued on the server thread.
        p.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, false, false));
        // Останавливаем у игрока музыку party.
        p.field_13987.method_14364(new class_2770(
                ModSounds.PARTY_MUSIC_ID,
                class_3419.field_15250));
        p.method_7353(class_2561
            .method_43471("zalvatro.party.not_for_you")
            .method_27692(class_124.field_1080), false);
        MinecraftServer server = p.method_5682();
        if (server != null) {
            server.execute(() -> SleepHandler.teleportToForgottenWorld(p));
        }
    }

    private static void triggerScare(class_3222 p, Random rng) {
        // Глушим музыку и играем пещерный звук
        p.field_13987.method_14364(new class_2770(
            ModSounds.PARTY_MUSIC_ID, class_3419.field_15250));
        // Pitch varies from 0.8 to 1.2.
        p.method_17356(caveSound(),
            class_3419.field_15250, 1f, 0.8f + rng.nextFloat() * 0.4f);
    }
}
