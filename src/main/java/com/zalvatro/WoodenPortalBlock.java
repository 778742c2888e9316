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

/**
 * Блок портала из обычной древесины.
 *
 * - Если игрок стоит в wooden_world — телепортирует обратно в forgotten_world
 *   (возле спавна платформы).
 * - Если игрок в любом другом мире — телепортирует в wooden_world.
 *
 * Вход происходит по касанию блока или по нажатию на него. Кулдаун предотвращает
 * мгновенный прыжок обратно при попадании в конечную точку.
 */
public class WoodenPortalBlock extends class_2248 {

    /**
     * Holds one wall-clock timestamp per player UUID, overwritten on each accepted teleport.
     */
    private static final Map<UUID, Long> recentTp = new HashMap<>();
    private static final long COOLDOWN_MS = 1500L;

    public WoodenPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Only the server side teleports.
        if (world.method_8608()) return;
        if (entity instanceof class_3222 player) {
            teleport(player);
        }
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
                                  class_1657 player, class_1268 hand,
                                  class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 sp) {
            teleport(sp);
        }
        return class_1269.field_21466;
    }

    private void teleport(class_3222 player) {
        long now = System.currentTimeMillis();
        Long last = recentTp.get(player.method_5667());
        // Contact fires on every tick while the player touches the block. Without the 1500 ms gap
        // the player would bounce straight back.
        if (last != null && now - last < COOLDOWN_MS) return;
        // Recorded before the server check and before the deferred teleport runs.
        recentTp.put(player.method_5667(), now);

        class_3218 current = player.method_51469();
        MinecraftServer server = player.method_5682();
        if (server == null) return;

        // Only wooden_world leads to forgotten_world. Every other dimension, including
        // forgotten_world, leads to wooden_world.
        if (current.method_27983() == ZalvaTro.WOODEN_WORLD) {
            // Из обычного мира → в забытый мир (возле спавна)
            server.execute(() -> SleepHandler.teleportToForgottenWorld(player));
        } else {
            // Из любого другого мира → в wooden_world
            server.execute(() -> WoodenWorld.teleportInto(player));
        }
    }
}
