/*
 * Answers certain chat messages after a short random delay. The chat handler normalises each
 * message and queues a Pending entry for a recognised phrase. The end-of-tick handler counts each
 * entry down and delivers it at zero, and all countdowns pause while
 * DetectiveEnding.isHappyWorldActive() returns true. Delivery either sends the reply to the sender
 * alone or, for one phrase, harms the sender.
 */
package com.zalvatro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class MysteryChat {

    /**
     * One queued answer: ticks left until delivery, reply text, whether it takes the kill path,
     * and the sender captured when it was queued.
     */
    private static class Pending {
        int ticks;
        String reply;
        boolean kill;
        class_3222 player;
    }

    private static final List<Pending> pending = new ArrayList<>();

    public static void register() {
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            String raw = message.method_46291().getString();
            handle(raw, sender);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (DetectiveEnding.isHappyWorldActive()) return;
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                // Pre-decrement, so an entry queued with 40 is delivered on the 40th unpaused
                // tick. The iterator's remove is used because the list changes while it is being
                // walked.
                if (--p.ticks <= 0) { deliver(p); it.remove(); }
            }
        });

        ZalvaTro.LOGGER.info("[ZalvaTro] Неизвестный собеседник активен.");
    }

    /**
     * Lower-cases the text and drops every character outside a-z, а-я and 0-9, so "What are you
     * doing?" becomes "whatareyoudoing".
     */
    private static String norm(String s) {
        return s.toLowerCase().replaceAll("[^a-zа-я0-9]", "");
    }

    private static void handle(String raw, class_3222 sender) {
        String reply = null;
        boolean kill = false;
        switch (norm(raw)) {
            case "hello":    reply = "hi"; break;
            case "whatareyoudoing":  reply = "watching"; break;
            case "void":     reply = "home"; break;
            case "howareyou": reply = "ready"; break;
            case "whoareyou": reply = "01101"; break;
            case "bye":      reply = "..."; break;
            case "привет":   reply = "привет"; break;
            case "чтоделаешь": reply = "смотрю"; break;
            case "пустота":  reply = "дом"; break;
            case "какдела":  reply = "ready"; break;
            case "ктоты":    reply = "01101"; break;
            case "пока":     reply = "..."; break;
            case "henny2001":
                kill = true;
                break;
            // Unmatched text returns here, before anything is queued or marked.
            default:
                return;
        }

        Pending p = new Pending();
        // Delay of 40 to 60 ticks, since Math.random()*21 truncates to 0 through 20.
        p.ticks = 40 + (int)(Math.random() * 21);
        p.reply = reply;
        p.kill = kill;
        p.player = sender;
        pending.add(p);

        // Only non-kill phrases are marked as "chat" in EndingTracker, and this happens when the
        // phrase is queued, not when it is delivered.
        if (!kill && sender.method_5682() != null)
            EndingTracker.get(sender.method_5682()).mark(sender.method_5667(), "chat");
    }

    private static void deliver(Pending p) {
        class_3222 player = p.player;
        // A sender who left or was removed before delivery gets nothing; the caller still drops
        // the entry.
        if (player == null || player.method_31481()) return;

        if (p.kill) {
            // Kill path: plays a sound, calls method_5639 with 8, adds a 120-tick effect, deals
            // Float.MAX_VALUE damage, then calls the network handler's method_14367 with an empty
            // literal text.
            player.method_17356(ModSounds.GEORGE_SPAWN, class_3419.field_15256, 1.0f, 0.8f);
            player.method_5639(8);
            player.method_6092(new class_1293(class_1294.field_5919, 120, 0, false, false, false));
            player.method_5643(player.method_48923().method_48831(), Float.MAX_VALUE);
            player.field_13987.method_14367(class_2561.method_43470(""));

        } else {
            // Overlay is false, so the reply shows in the sender's chat rather than the action
            // bar, and only that player receives it.
            player.method_7353(
                class_2561.method_43470(p.reply).method_27692(class_124.field_1080),
                false
            );
        }
    }
}
