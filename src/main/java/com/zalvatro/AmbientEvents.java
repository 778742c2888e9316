/*
 * Plays short horror effects around a chosen player: a watcher that appears nearby and vanishes
 * when looked at, footstep sounds, a chat line, planks placed behind the player and later removed,
 * a sign with text, and a reindeer spawned farther off. The public trigger methods each start one
 * event, while register hooks the end of every server tick so the two timed lists, peekers and
 * phantoms, are counted down and cleared. Those lists are static and shared by all worlds, and
 * each entry carries its own world, so entries in other dimensions keep ticking as long as the
 * overworld exists.
 */
package com.zalvatro;

import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.ReindeerEntity;
import com.zalvatro.entity.WatcherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8242;

public class AmbientEvents {

    /**
     * Shared by every event method for angles, distances, chat picks and the event choice.
     */
    private static final Random RNG = new Random();
    private static int timer = 0;
    /**
     * randInt includes both ends, so this value lies in 2400..6000.
     */
    private static int nextEvent = randInt(2400, 6000);
    /**
     * Filled by eventPeek and drained by tickPeekers; an entry leaves when its watcher is looked
     * at, expires or is no longer found, or when its player is offline.
     */
    private static final List<PeekEntry> peekers = new ArrayList<>();

    private static class PeekEntry {
        /** The world the watcher was spawned in, which is not always the overworld. */
        class_3218 world;
        /**
         * Looked up again on each tick instead of holding the entity, so a watcher that is no
         * longer found comes back as null.
         */
        UUID entityId;
        UUID playerId;
        /**
         * Ticks left, starting at 240, which is 12 seconds at 20 ticks per second, and counted
         * down only while the watcher's world has players.
         */
        int life;
    }

    /**
     * Picked uniformly by eventGlitchChat, so each line has a 1 in 8 chance.
     */
    private static final String[] GLITCH = {
            "he is here", "01101", "look behind you",
            "do not build", "i see you", "still watching", "...", "why wood"
    };

    public static void register() {
        // Runs after every server tick, and peekers are handled before phantoms.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 ow = server.method_3847(class_1937.field_25179);
            // Each countdown pauses instead of expiring while nobody is in the world its watcher or
            // planks are in.
            if (ow == null) return;

            // The overworld is passed only so the server's player list can be reached; each entry
            // uses its own world for its entity or block.
            tickPeekers(ow);
            tickPhantoms();
        });

        ZalvaTro.LOGGER.info("[ZalvaTro] Тихие хоррор-ивенты (управляются EventDirector).");
    }

    // ========== внешние триггеры (вызываются EventDirector) ==========

    public static void triggerPeek(class_3222 p) { eventPeek(p.method_51469(), p); }
    public static void triggerFootsteps(class_3222 p) { eventFootsteps(p); }
    public static void triggerGlitchChat(class_3222 p) { eventGlitchChat(p); }
    public static void triggerPhantomBlock(class_3222 p) { eventPhantomBlock(p.method_51469(), p); }
    public static void triggerLoreSign(class_3222 p) { eventLoreSign(p.method_51469(), p); }
    public static void triggerReindeer(class_3222 p) { eventReindeer(p.method_51469(), p); }

    // ========== выбор случайного события (не вызывается) ==========

    private static void fireRandomEvent(class_3218 ow) {
        // The overworld must hold at least one player, because Random.nextInt(0) throws
        // IllegalArgumentException on an empty list.
        List<class_3222> players = ow.method_18456();
        class_3222 p = players.get(RNG.nextInt(players.size()));

        // Each of the six events has a 1 in 6 chance.
        switch (RNG.nextInt(6)) {
            case 0 -> eventPeek(ow, p);
            case 1 -> eventFootsteps(p);
            case 2 -> eventGlitchChat(p);
            case 3 -> eventPhantomBlock(ow, p);
            case 4 -> eventLoreSign(ow, p);
            case 5 -> eventReindeer(ow, p);
        }
    }

    private static void eventPeek(class_3218 ow, class_3222 p) {
        // Yaw plus 90 degrees points straight ahead, because x uses cos and z uses sin, and the
        // extra 0..179 sweeps round one side to almost directly behind. With yaw 0 the angle runs
        // 90..269 degrees, and 90 gives (0, dist), straight along +z.
        double angle = Math.toRadians(p.method_36454() + 90 + RNG.nextInt(180));
        // From 8 up to, but not including, 16 blocks.
        double dist = 8 + RNG.nextDouble() * 8;
        // The int cast truncates toward zero, so -3.7 becomes -3, not -4.
        int x = (int)(p.method_23317() + Math.cos(angle) * dist);
        int z = (int)(p.method_23321() + Math.sin(angle) * dist);
        int y = ow.method_8624(class_2902.class_2903.field_13203, x, z);

        WatcherEntity w = ModEntities.WATCHER.method_5883(ow);
        // If the entity type returns null, nothing is spawned or tracked.
        if (w == null) return;
        w.setVanishDistance(0);
        w.method_5808(x + .5, y, z + .5, 0, 0);
        ow.method_8649(w);

        PeekEntry e = new PeekEntry();
        e.world = ow;
        e.entityId = w.method_5667();
        e.playerId = p.method_5667();
        e.life = 240;
        peekers.add(e);
    }

    private static void tickPeekers(class_3218 ow) {
        peekers.removeIf(e -> {
            // Returning false keeps the entry as it is, life included.
            if (e.world.method_18456().isEmpty()) return false;
            class_1297 ent = e.world.method_14190(e.entityId);
            // Looks the player up server-wide by UUID, so a player in another dimension is still
            // found.
            class_3222 p = ow.method_8503().method_3760().method_14602(e.playerId);
            // A missing watcher or an offline player ends the entry, and a watcher that is still
            // present is discarded so it is not left behind.
            if (ent == null || p == null) { if (ent != null) ent.method_31472(); return true; }

            double dx = p.method_23317() - ent.method_23317();
            double dz = p.method_23321() - ent.method_23321();
            // atan2(-dx, dz) follows the game's yaw, where 0 faces +z: a player 5 blocks along +z
            // gives atan2(0, 5) = 0, and one 5 blocks along -x gives atan2(5, 0) = 90 degrees.
            float faceYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            ent.method_36456(faceYaw);

            // This is checked before life is decremented, so being looked at removes the watcher
            // on any tick and plays a sound to that player.
            if (isLookingAt(p, ent)) {
                ent.method_31472();
                p.method_17356(class_3417.field_14879, class_3419.field_15251, 0.4f, 0.7f);
                return true;
            }
            // With the pre-decrement, a life of 240 ends the entry on its 240th counted tick.
            if (--e.life <= 0) { ent.method_31472(); return true; }
            return false;
        });
    }

    private static boolean isLookingAt(class_3222 p, class_1297 target) {
        // Both vectors are normalised, so their dot product is the cosine of the angle between the
        // player's view and the line from the eyes to the target's mid-height.
        class_243 look = p.method_5828(1.0f).method_1029();
        class_243 to = target.method_19538().method_1031(0, target.method_17682() / 2.0f, 0)
                .method_1020(p.method_33571()).method_1029();
        double dot = look.method_1026(to);
        double dist = p.method_5739(target);
        // A dot product above 0.97 means the target sits within about 14 degrees of the view line,
        // and it must also be under 40 blocks away.
        return dot > 0.97 && dist < 40;
    }

    private static void eventFootsteps(class_3222 p) {
        // Three sounds in the same tick, with slightly different volume and pitch.
        p.method_17356(class_3417.field_14798, class_3419.field_15251, 0.6f, 0.8f);
        p.method_17356(class_3417.field_14798, class_3419.field_15251, 0.5f, 0.9f);
        p.method_17356(class_3417.field_14798, class_3419.field_15251, 0.55f, 0.85f);
    }

    private static void eventGlitchChat(class_3222 p) {
        String msg = GLITCH[RNG.nextInt(GLITCH.length)];
        // The false flag sends the line to chat rather than the action bar.
        p.method_7353(class_2561.method_43470(msg).method_27692(class_124.field_1063), false);
    }

    private static void eventPhantomBlock(class_3218 ow, class_3222 p) {
        double rad = Math.toRadians(p.method_36454());
        // This is the view direction on the ground plane, and subtracting it three times puts the
        // spot 3 blocks behind. With yaw 0 it is (0, 1), so a player at z 10.4 gets z = floor(7.4)
        // = 7.
        double lookX = -Math.sin(rad), lookZ = Math.cos(rad);
        int x = (int) Math.floor(p.method_23317() - lookX * 3);
        int z = (int) Math.floor(p.method_23321() - lookZ * 3);
        // The chunk is loaded first so the height query below reads real terrain.
        ow.method_22350(new class_2338(x, 64, z)); // гарантируем загрузку
        int y = ow.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 bp = new class_2338(x, y, z);
        // Only an air block is replaced, so an existing block is never overwritten.
        if (!ow.method_8320(bp).method_26215()) return;
        ow.method_8501(bp, class_2246.field_10161.method_9564());
        // A life of 100 ticks is 5 seconds, counted only while this world has players.
        Phantom ph = new Phantom(); ph.world = ow; ph.pos = bp; ph.life = 100;
        phantoms.add(ph);
    }

    /** A plank placed in world at pos, reverted when life runs out. */
    private static class Phantom { class_3218 world; class_2338 pos; int life; }
    /**
     * Filled by eventPhantomBlock and drained by tickPhantoms.
     */
    private static final List<Phantom> phantoms = new ArrayList<>();
    private static void tickPhantoms() {
        phantoms.removeIf(ph -> {
            if (ph.world.method_18456().isEmpty()) return false;
            if (--ph.life <= 0) {
                // Reverts only if planks are still there, in the world they were placed in. A block
                // the player changed in the meantime is left alone.
                if (ph.world.method_8320(ph.pos).method_27852(class_2246.field_10161)) ph.world.method_8501(ph.pos, class_2246.field_10124.method_9564());
                return true;
            }
            return false;
        });
    }

    private static void eventLoreSign(class_3218 ow, class_3222 p) {
        // Any direction, at a whole-block distance of 6..15.
        double angle = RNG.nextDouble() * Math.PI * 2;
        int dist = 6 + RNG.nextInt(10);
        int x = (int)(p.method_23317() + Math.cos(angle) * dist);
        int z = (int)(p.method_23321() + Math.sin(angle) * dist);
        int y = ow.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 bp = new class_2338(x, y, z);
        if (!ow.method_8320(bp).method_26215()) return;

        ow.method_8501(bp, class_2246.field_10121.method_9564());
        // Text is written only if the block entity is a sign; otherwise the block stays with no
        // text. The sign is not tracked and is never removed here.
        if (ow.method_8321(bp) instanceof class_2625 sign) {
            String[] lore = {"Henny", "was here", "", ""};
            class_8242 t = new class_8242();
            // Each of the four lines gets the same text as both its shown and filtered message,
            // and the last two lines stay empty.
            for (int i = 0; i < 4; i++) {
                class_2561 line = class_2561.method_43470(lore[i]);
                // Each call returns a new text object, which is reassigned to t.
                t = t.method_49858(i, line, line);
            }
            // true writes the front side.
            sign.method_49840(t, true);
            sign.method_5431();
            // Flag 3 notifies neighbours and sends the change to clients, so the text shows
            // straight away.
            ow.method_8413(bp, ow.method_8320(bp), ow.method_8320(bp), 3);
        }
    }

    private static void eventReindeer(class_3218 ow, class_3222 p) {
        double angle = RNG.nextDouble() * Math.PI * 2;
        // From 20 up to 35 blocks away, farther out than the watcher's 8..16.
        double dist = 20 + RNG.nextDouble() * 15;
        int x = (int)(p.method_23317() + Math.cos(angle) * dist);
        int z = (int)(p.method_23321() + Math.sin(angle) * dist);
        ow.method_22350(new class_2338(x, 64, z));
        int y = ow.method_8624(class_2902.class_2903.field_13203, x, z);
        ReindeerEntity r = ModEntities.REINDEER.method_5883(ow);
        if (r == null) return;
        // The reindeer gets 14.0 here, where the watcher gets 0.
        r.setVanishDistance(14.0);
        r.method_5808(x + .5, y, z + .5, 0, 0);
        ow.method_8649(r);
    }

    /**
     * Both ends are included: randInt(2400, 6000) draws nextInt(3601) and adds 2400. If max is
     * below min, nextInt throws.
     */
    private static int randInt(int min, int max) { return min + RNG.nextInt(max - min + 1); }
}
