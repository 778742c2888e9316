/*
 * A block that moves a server player to another dimension when the player walks into it or uses
 * it. The destination depends on the player's current world: Forgotten world to Cobble, Wooden
 * world to the Overworld, and every other world to the Forgotten world. The actual transfers are
 * done by SleepHandler.
 */
package com.zalvatro;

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

/** Портал-блок: переносит игрока в другой мир в зависимости от текущего. */
public class ForgottenPortalBlock extends class_2248 {

    public ForgottenPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Client copies of the world do nothing here, so the teleport runs only once, on the
        // server.
        if (world.method_8608()) return;
        if (entity instanceof class_3222 player) {
            teleport(player);
        }
    }

    /** Тап по блоку — переключение миров. */
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 sp) teleport(sp);
        // The server returns a consume result whether or not the player could be teleported.
        return class_1269.field_21466;
    }

    private void teleport(class_3222 player) {
        class_3218 current = player.method_51469();
        // Cobble and every world not listed above lead to the Forgotten world.
        if (current.method_27983() == ZalvaTro.FORGOTTEN_WORLD) {
            teleportToCobble(player);
        } else if (current.method_27983() == ZalvaTro.WOODEN_WORLD) {
            SleepHandler.teleportToOverworld(player);
        } else if (current.method_27983() == ZalvaTro.THE_COBBLE) {
            // Из Камнежоры возвращаемся в Забытый мир.
            SleepHandler.teleportToForgottenWorld(player);
        } else {
            // Из остальных миров — тоже в Забытый мир.
            SleepHandler.teleportToForgottenWorld(player);
        }
    }

    /**
     * Из Забытого мира портал отправляет в Камнежору; перенос выполняется
     * в очереди задач сервера.
     */
    private void teleportToCobble(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        // Queues the transfer on the server's task queue instead of running it during the block
        // callback.
        server.execute(() -> SleepHandler.teleportToCobble(player));
    }
}
