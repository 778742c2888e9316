/*
 * Moves a player into the other story world, on the server side only, when the player walks into
 * the block or uses it. Both paths share teleport, which allows at most one attempt per player per
 * cooldown window. The move itself is handed to the server's task queue.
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
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;

/**
 * Portal block that sends a player into the other world when touched or used.
 */
public class AnotherPortalBlock extends class_2248 {

    // Prevent repeated teleportation spam
    private static final Map<UUID, Long> recentTp = new HashMap<>();
    /**
     * The window is 1.5 seconds: a second touch 1000 ms after the first is dropped, and one at
     * 1600 ms goes through.
     */
    private static final long COOLDOWN_MS = 1500L;

    public AnotherPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Collision is also reported on the client world, so returning there keeps teleport on the
        // server only.
        if (world.method_8608()) return;
        if (entity instanceof class_3222 player) {
            teleport(player);
        }
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 sp) {
            teleport(sp);
        }
        return class_1269.field_21466;
    }

    private void teleport(class_3222 player) {
        long now = System.currentTimeMillis();
        Long last = recentTp.get(player.method_5667());
        // The timestamp is stored before the server null check, so an attempt that stops there
        // still starts the cooldown.
        if (last != null && now - last < COOLDOWN_MS) return;
        recentTp.put(player.method_5667(), now);

        MinecraftServer server = player.method_5682();
        if (server == null) return;

        // execute runs teleportInto later as a server task, not inside the block callback.
        server.execute(() -> {
            AnotherStory.teleportInto(player);
        });
    }
}
