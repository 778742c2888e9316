/*
 * Sends a player who touches or uses this block to one of four dimensions, picked at random, with
 * a cooldown for each player. The collision and use callbacks act only on the server, and both go
 * through teleport. teleport stamps the cooldown, picks a destination key and queues sendTo on the
 * server. sendTo then hands off to that dimension's entry routine, or drops the player at y = 100.
 */
package com.zalvatro;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Exit block. Touching it teleports the walker into a RANDOM
 * existing world (the forgotten world, the cobble, the wooden world, or the
 * party) — chosen at random every time.
 */
public class MadnessExitBlock extends class_2248 {

    /**
     * Holds the time of each player's last accepted teleport, keyed by UUID. Every exit block
     * shares this map, but it is separate from the portal block's map, so a recent portal entry
     * does not hold up leaving the road.
     */
    private static final Map<UUID, Long> recentTp = new HashMap<>();
    private static final long COOLDOWN_MS = 1500L;

    public MadnessExitBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Client worlds return here, so the cooldown map changes and teleports start only on the
        // server.
        if (world.method_8608()) return;
        if (entity instanceof class_3222 player) teleport(player);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand, class_3965 hit) {
        // On the client this answers field_5812 without teleporting. On the server it answers
        // field_21466 after the attempt, even when the cooldown blocked it.
        if (world.method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 sp) teleport(sp);
        return class_1269.field_21466;
    }

    private void teleport(class_3222 player) {
        long now = System.currentTimeMillis();
        Long last = recentTp.get(player.method_5667());
        // The stamp is refreshed only when a teleport goes ahead, so repeated touches don't
        // stretch the wait. Stamped at 1000 ms, a touch at 2200 ms (1200 < 1500) is ignored and
        // one at 2600 ms (1600) passes.
        if (last != null && now - last < COOLDOWN_MS) return;
        // The stamp is written before the server and world lookups, so a failed lookup still
        // starts the cooldown.
        recentTp.put(player.method_5667(), now);

        MinecraftServer server = player.method_5682();
        if (server == null) return;

        // nextInt(4) gives 0 to 3, so each destination is equally likely.
        int pick = RNG.nextInt(DESTINATIONS.length);
        class_5321<class_1937> destKey = DESTINATIONS[pick];
        class_3218 dest = server.method_3847(destKey);
        // If the server lacks the chosen world, this falls back to the world from method_30002,
        // whose key matches no branch in sendTo.
        if (dest == null) dest = server.method_30002();
        final class_3218 target = dest;
        // The move runs as a queued server task rather than inside the block callback that saw the
        // touch.
        server.execute(() -> sendTo(player, target));
    }

    private static final Random RNG = new Random();
    private static final class_5321<class_1937>[] DESTINATIONS =
            new class_5321[]{
                    ZalvaTro.FORGOTTEN_WORLD,
                    ZalvaTro.THE_COBBLE,
                    ZalvaTro.WOODEN_WORLD,
                    ZalvaTro.PARTY
            };

    private static void sendTo(class_3222 player, class_3218 target) {
        class_5321<class_1937> key = target.method_27983();
        // Each known dimension goes through its own entry routine. Only the party routine receives
        // target and the player's current x and z.
        if (key == ZalvaTro.THE_COBBLE) {
            SleepHandler.teleportToCobble(player);
        } else if (key == ZalvaTro.WOODEN_WORLD) {
            WoodenWorld.teleportInto(player);
        } else if (key == ZalvaTro.PARTY) {
            PartySpawner.teleportInto(player, target, player.method_23317(), player.method_23321());
        } else if (key == ZalvaTro.FORGOTTEN_WORLD) {
            SleepHandler.teleportToForgottenWorld(player);
        } else {
            // Plain fallback: drop them in at y = 100 above their current x/z.
            int x = (int) Math.floor(player.method_23317());
            int z = (int) Math.floor(player.method_23321());
            // Loads the chunk at the landing column before the player is moved there.
            target.method_22350(new class_2338(x, 100, z));
            player.method_14251(target, x + 0.5, 100, z + 0.5, player.method_36454(), player.method_36455());
            // 200 ticks is 10 seconds at 20 ticks per second.
            player.method_6092(new class_1293(class_1294.field_5906, 200, 0, false, false, false));
        }
    }
}
