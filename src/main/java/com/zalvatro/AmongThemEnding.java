/*
 * Runs a scripted ending. start moves the player onto a small platform in the AMONG_VOID world,
 * rings them with seven mod entities, and stores a per-player State keyed by UUID. A server tick
 * listener then advances every stored State. Before the lift, each tick pins the player near the
 * locked point and turns the ring toward them. At tick 190 the player is raised 220 blocks and a
 * text line alternates colour every 10 ticks; a title follows at tick 390, and at tick 550 the
 * ending is recorded, the ring removed and the State dropped. Nothing advances unless register has
 * installed the listener.
 */
package com.zalvatro;

import com.zalvatro.entity.FakePlayerEntity;
import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.ReindeerEntity;
import com.zalvatro.entity.WatcherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * Концовка 4: «Among Them». Void-измерение among_void.
 *
 * Геймплей: спавн в void, игрок заморожен, вокруг него по кругу спавнятся 7 сущностей:
 *  1. GEORGE
 *  2. HENNY
 *  3. WOODEN_MAN
 *  4. WATCHER
 *  5. ACTOR
 *  6. FAKE_PLAYER
 *  7. REINDEER
 *
 * Через 190 тиков игрок мгновенно подлетает на 220 блоков вверх и начинается
 * моргание «friends forever». Через 200 тиков после подъёма — титры. Ещё через
 * 160 тиков концовка засчитывается и игрок отключается.
 */
public class AmongThemEnding {

    /**
     * Per-player progress: ticks counts listener calls since start, lifted and finaleShown gate
     * the phases, blinkCount picks the colour of the next line, entities holds the ring's UUIDs,
     * and the lock fields hold the point and look the player is held at.
     */
    private static class State {
        int ticks = 0;
        boolean lifted = false;
        boolean finaleShown = false;
        int blinkCount = 0;
        List<UUID> entities = new ArrayList<>();
        float lockYaw, lockPitch;
        double lockX, lockY, lockZ;
    }

    /**
     * Keyed by player UUID; a second start for the same player replaces the entry, and an entry
     * stays until its ending finishes.
     */
    private static final Map<UUID, State> states = new HashMap<>();

    /**
     * ticks rises once per server tick, so 190 ticks is 9.5 seconds at 20 ticks per second.
     */
    private static final int LIFT_DELAY = 190;
    /**
     * Used for effect lengths (20 * 20 = 400 ticks) and, halved, for the delay from lift to title
     * (10 * 20 = 200 ticks).
     */
    private static final int FLOAT_SECONDS = 20;
    private static final int LIFT_HEIGHT = 220;
    /**
     * The lock height sits one block above the platform that start lays at y = 0.
     */
    private static final int VOID_Y = 1;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (states.isEmpty()) return;
            // Iterates over a copy because tick removes finished entries from states, which would
            // throw ConcurrentModificationException on the live map.
            for (var entry : new HashMap<>(states).entrySet()) {
                class_3222 p = server.method_3760().method_14602(entry.getKey());
                // A player not found by UUID is skipped but keeps their State, so their timer
                // pauses until the lookup succeeds again.
                if (p == null) continue;
                tick(p, entry.getValue());
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Концовка 'Among Them' (4) активна.");
    }

    public static void start(class_3222 player) {
        MinecraftServer server = player.method_5682();
        class_3218 world = server.method_3847(ZalvaTro.AMONG_VOID);
        // Returning here stores nothing, so no State is created and no tick ever runs for this
        // player.
        if (world == null) {
            ZalvaTro.LOGGER.warn("[ZalvaTro] among_void не загружен — концовка 4 отменена.");
            return;
        }
        // Two boolean values keyed by class_1928 fields are set to false on this world before
        // anything is placed.
        world.method_8450().method_20746(class_1928.field_19390).method_20758(false, server);
        world.method_8450().method_20746(class_1928.field_19396).method_20758(false, server);

        int px = 0, pz = 0;
        // Lays a 7 by 7 square from -3 to 3 around (0, 0) at y = 0, directly under the lock point.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                world.method_8501(new class_2338(px + dx, 0, pz + dz), class_2246.field_10458.method_9564());
            }
        }

        // The player goes to the centre of block (0, 0) at VOID_Y and keeps the look they had; the
        // same coordinates and look are copied into the lock fields below.
        player.method_14251(world, px + 0.5, VOID_Y, pz + 0.5, player.method_36454(), player.method_36455());
        player.method_6033(player.method_6063());
        player.field_6017 = 0f;
        player.method_18800(0, 0, 0);

        State state = new State();
        state.lockX = px + 0.5;
        state.lockY = VOID_Y;
        state.lockZ = pz + 0.5;
        state.lockYaw = player.method_36454();
        state.lockPitch = player.method_36455();

        // Runs after the player was moved, because spawnEverything centres the ring on the
        // player's current x and z.
        spawnEverything(world, player, state);

        player.method_17356(ModSounds.AMONG_THEM_MUSIC, class_3419.field_15250, 1.0f, 1.0f);
        // 230 ticks covers the 190 ticks before the lift plus 40 after it.
        player.method_6092(new class_1293(class_1294.field_5925, 230, 0, false, false, false));

        // Stored last, so a start that returned early leaves no entry.
        states.put(player.method_5667(), state);
    }

    private static void tick(class_3222 player, State state) {
        // ticks keeps rising after the lift and drives every later threshold.
        state.ticks++;
        class_3218 world = player.method_51469();

        if (!state.lifted) {
            double dx = player.method_23317() - state.lockX,
                   dz = player.method_23321() - state.lockZ,
                   dy = player.method_23318() - state.lockY;
            double horizontalSq = dx * dx + dz * dz;
            // 0.04 is 0.2 squared, so a drift of more than 0.2 blocks in any direction passes the
            // lock point, with the player's current yaw and pitch, to method_14363; smaller drifts
            // are left alone.
            if (horizontalSq + dy * dy > 0.04) {
                player.field_13987.method_14363(state.lockX, state.lockY, state.lockZ,
                        player.method_36454(), player.method_36455());
            }
            player.method_18800(0, 0, 0);
            player.field_6037 = true;
            // Both effects last 10 ticks and are renewed every call, so they lapse about 10 ticks
            // after the lift stops renewing them.
            player.method_6092(new class_1293(class_1294.field_5909, 10, 250, false, false, false));
            player.method_6092(new class_1293(class_1294.field_5913, 10, 128, false, false, false));

            keepEntitiesStaring(world, player, state);
        }

        // On tick 190 this runs in the same call as the last lock pass above.
        if (!state.lifted && state.ticks >= LIFT_DELAY) {
            state.lifted = true;
            double x = state.lockX, y = state.lockY, z = state.lockZ;
            // Target y is 1 + 220 = 221, and the yaw and pitch are the ones saved at start, not
            // the current look.
            player.method_14251(world, x, y + LIFT_HEIGHT, z, state.lockYaw, state.lockPitch);
            player.field_6017 = 0f;
            player.method_18800(0, 0, 0);
            // Each lasts 20 * 20 = 400 ticks, until tick 590, which is past the tick-550 exit.
            player.method_6092(new class_1293(class_1294.field_5906, FLOAT_SECONDS * 20, 0, false, false, false));
            player.method_6092(new class_1293(class_1294.field_5919, FLOAT_SECONDS * 20, 0, false, false, false));
            player.method_6092(new class_1293(class_1294.field_38092, FLOAT_SECONDS * 20, 0, false, false, false));
        }

        // The lift happens on tick 190, a multiple of 10, so the first line goes out in that same
        // call and the next ones on 200, 210 and so on.
        if (state.lifted && !state.finaleShown && state.ticks % 10 == 0) {
            // Even counts use field_1068 and odd ones field_1063, so the colour alternates,
            // starting with field_1068 at blinkCount 0.
            boolean on = (state.blinkCount % 2 == 0);
            state.blinkCount++;
            player.method_7353(class_2561.method_43471("zalvatro.det.friends_forever")
                    .method_27692(on ? class_124.field_1068 : class_124.field_1063), false);
        }

        // FLOAT_SECONDS / 2 * 20 is integer arithmetic (20 / 2 = 10, times 20 = 200), so the title
        // goes out at tick 390. The blink check above runs first in that call, which gives 21
        // lines in all, from 190 to 390.
        if (state.lifted && !state.finaleShown && state.ticks >= LIFT_DELAY + FLOAT_SECONDS / 2 * 20) {
            state.finaleShown = true;
            player.field_13987.method_14364(new class_5905(20, 120, 20));
            player.field_13987.method_14364(new class_5904(
                    class_2561.method_43471("zalvatro.det.title4").method_27692(class_124.field_1068)));
            player.field_13987.method_14364(new class_5903(
                    class_2561.method_43471("zalvatro.det.sub4").method_27692(class_124.field_1061)));
        }

        // 190 + 18 * 20 = 550, which is 160 ticks after the title.
        if (state.finaleShown && state.ticks >= LIFT_DELAY + 18 * 20) {
            EndingTracker.get(player.method_5682()).mark(player.method_5667(), "ENDING_AMONG_THEM_4");
            // The seven figures go with the state, so none piles up in among_void.
            for (UUID id : state.entities) {
                // Looked up in the player's current world; an entity that is already gone is
                // skipped.
                class_1297 e = world.method_14190(id);
                if (e != null) e.method_31472();
            }
            // Removed before method_14367 so the listener never ticks this player again.
            states.remove(player.method_5667());
            player.field_13987.method_14367(class_2561.method_43470(""));
        }
    }

    /** Спавним 7 сущностей в круге вокруг игрока. */
    private static void spawnEverything(class_3218 world, class_3222 player, State state) {
        // The ring gets one entity per entry, so the array length sets both the count and the
        // angle step.
        class_1299<?>[] types = new class_1299<?>[]{
                ModEntities.GEORGE,
                ModEntities.HENNY,
                ModEntities.WOODEN_MAN,
                ModEntities.WATCHER,
                ModEntities.ACTOR,
                ModEntities.FAKE_PLAYER,
                ModEntities.REINDEER
        };
        // cx and cz come from the player, whom start has just placed at (0.5, 0.5).
        double cx = player.method_23317(), cz = player.method_23321();
        double radius = 6.0;
        int n = types.length;
        for (int i = 0; i < n; i++) {
            // Angles step by 2π / 7, about 51.4 degrees. For i = 0 the entity stands at (6.5, 0.5)
            // over block (6, 0); for i = 1 it stands at about (4.24, 5.19) over block (4, 5).
            double angle = (Math.PI * 2.0 / n) * i;
            double ex = cx + Math.cos(angle) * radius;
            double ez = cz + Math.sin(angle) * radius;
            // A single block under each entity at y = 0, outside the platform, which reaches only
            // 3 blocks out.
            world.method_8501(new class_2338((int) Math.floor(ex), 0, (int) Math.floor(ez)), class_2246.field_10458.method_9564());
            class_1297 entity = types[i].method_5883(world);
            // If method_5883 returns null, that slot stays empty and no UUID is recorded for it.
            if (entity == null) continue;
            // Example: from (6.5, 0.5) toward (0.5, 0.5), dx = -6 and dz = 0, so facingYaw returns
            // atan2(6, 0) = 90 degrees.
            float faceYaw = facingYaw(ex, ez, cx, cz);
            entity.method_5808(ex, VOID_Y, ez, faceYaw, 0f);
            // For mob entities, the same faceYaw is passed to each of these setters and fields.
            if (entity instanceof class_1308 mob) {
                mob.method_5977(true);
                mob.method_5971();
                mob.method_36456(faceYaw);
                mob.method_5636(faceYaw);
                mob.method_5847(faceYaw);
                mob.field_5982 = faceYaw;
                mob.field_6220 = faceYaw;
                mob.field_6259 = faceYaw;
                mob.method_5875(true);
            }
            // Per-entity flags
            if (entity instanceof WatcherEntity we) {
                we.setVanishDistance(0);
            }
            if (entity instanceof FakePlayerEntity fp) {
                fp.setBloody(true);
                fp.method_5665(class_2561.method_43470("wendy91").method_27692(class_124.field_1079));
                fp.method_5880(true);
            }
            if (entity instanceof ReindeerEntity rei) {
                rei.setVanishDistance(0);
            }
            world.method_8649(entity);
            // Only entities that reach this point are recorded, so keepEntitiesStaring and the
            // final removal work on exactly these.
            state.entities.add(entity.method_5667());
        }
    }

    /**
     * Called each tick before the lift; the yaw is recomputed from current positions, so the ring
     * keeps turning toward the player as they move within the 0.2-block slack.
     */
    private static void keepEntitiesStaring(class_3218 world, class_3222 player, State state) {
        for (UUID id : state.entities) {
            class_1297 e = world.method_14190(id);
            if (e == null) continue;
            float faceYaw = facingYaw(e.method_23317(), e.method_23321(), player.method_23317(), player.method_23321());
            e.method_36456(faceYaw);
            if (e instanceof class_1308 mob) {
                mob.method_5636(faceYaw);
                mob.method_5847(faceYaw);
                // Mobs also get the player's x, method_23320 and z through
                // method_5988().method_20248.
                mob.method_5988().method_20248(player.method_23317(), player.method_23320(), player.method_23321());
            }
        }
    }

    /** Yaw для entity, чтобы она смотрела на target. */
    private static float facingYaw(double fx, double fz, double tx, double tz) {
        // Yaw is atan2(-dx, dz) in degrees: a target straight along +z gives 0, and one along -x
        // gives 90, since dx = -1 gives atan2(1, 0).
        double dx = tx - fx, dz = tz - fz;
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }
}
