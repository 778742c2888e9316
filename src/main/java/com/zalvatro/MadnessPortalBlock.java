/*
 * Sends a player who touches or uses this block into the madness dimension, at most once per 1500
 * ms for each player. Both callbacks act only on the server and share the cooldown-guarded
 * teleport. teleport queues MadnessSpawner.teleportInto as a server task.
 */
package com.zalvatro;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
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
import net.minecraft.server.MinecraftServer;

/** Touching this portal teleports the walker into the madness dimension. */
public class MadnessPortalBlock extends class_2248 {

    /**
     * This block keeps its own cooldown map, keyed by player UUID and independent of the exit
     * block's map.
     */
    private static final Map<UUID, Long> recentTp = new HashMap<>();
    private static final long COOLDOWN_MS = 1500L;

    public MadnessPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        if (world.method_8608()) return;
        if (entity instanceof class_3222 player) teleport(player);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 sp) teleport(sp);
        return class_1269.field_21466;
    }

    private void teleport(class_3222 player) {
        long now = System.currentTimeMillis();
        Long last = recentTp.get(player.method_5667());
        // A touch within 1500 ms of the last accepted one is dropped, and the stamp is not
        // refreshed.
        if (last != null && now - last < COOLDOWN_MS) return;
        recentTp.put(player.method_5667(), now);

        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_3218 madness = server.method_3847(ZalvaTro.MADNESS);
        // If no madness world is loaded nothing happens, though the cooldown has already started.
        if (madness == null) return;

        // x and z are read when the task runs, not at touch time. teleportInto floors x and puts
        // the walker on the road's centre line at that x.
        server.execute(() -> MadnessSpawner.teleportInto(player, madness,
                player.method_23317(), player.method_23321()));
    }
}
