/*
 * Keeps one looping ambient sound on the client that matches the current dimension, and checks it
 * at the end of every client tick. tick maps the world's key to a sound id. It stops the held
 * sound when there is no player, no world or no matching id, or when the id has changed. It starts
 * a new instance when none is held or the held one has ended. current and currentId are shared
 * static state that only tick and stop change, and the two are always set or cleared together.
 */
package com.zalvatro.client;

import com.zalvatro.ZalvaTro;
import com.zalvatro.ModSounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

/**
 * Фоновые зацикленные звуки, привязанные к измерению:
 * the_cobble, wooden_world, party и madness.
 */
@Environment(EnvType.CLIENT)
public class CobbleAmbience {

    private static class_1113 current = null;
    private static class_2960 currentId = null;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick(client));
    }

    private static void tick(class_310 client) {
        // With no player or no world, for example on the title screen, the held sound is stopped
        // so it does not carry over into the next session.
        if (client.field_1724 == null || client.field_1687 == null) {
            stop(client);
            return;
        }

        class_2960 want = null;
        if (client.field_1687.method_27983() == ZalvaTro.THE_COBBLE) {
            want = ModSounds.COBBLE_AMBIENCE_ID;
        } else if (client.field_1687.method_27983() == ZalvaTro.WOODEN_WORLD) {
            want = ModSounds.WOODEN_AMBIENCE_ID;
        } else if (client.field_1687.method_27983() == ZalvaTro.PARTY) {
            want = ModSounds.PARTY_MUSIC_ID;
        } else if (client.field_1687.method_27983() == ZalvaTro.MADNESS) {
            want = ModSounds.MADNESS_AMBIENCE_ID;
        }

        if (want == null) { stop(client); return; }

        // Сменилось измерение — перезапускаем нужный эмбиент
        if (currentId != null && !currentId.equals(want)) stop(client);

        // A new instance is also started when the sound manager no longer reports the held
        // instance, so a loop cut off by the client starts again on the next tick.
        if (current == null || !client.method_1483().method_4877(current)) {
            // Volume is 0.7, pitch is 1.0 and the loop has zero delay.
            current = new class_1109(
                    want,
                    class_3419.field_15256,
                    0.7f,
                    1.0f,
                    class_1113.method_43221(),
                    true,           // loop
                    0,
                    class_1113.class_1114.field_5478,
                    0, 0, 0,
                    true
            );
            // currentId is set alongside current so the next tick can detect a dimension change by
            // comparing ids.
            currentId = want;
            client.method_1483().method_4873(current);
        }
    }

    /**
     * When nothing is held, this does nothing.
     */
    private static void stop(class_310 client) {
        if (current != null) {
            client.method_1483().method_4870(current);
            current = null;
            currentId = null;
        }
    }
}
