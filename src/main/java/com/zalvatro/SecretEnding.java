/*
 * Counts, for each online player, the server ticks spent in the overworld by players who have
 * never left it. At 72000 such ticks triggerKick disconnects the player with the text "no rule"
 * and sets a pending flag in EndingTracker. On the player's next join, onJoin consumes that flag,
 * places them high in the void world and adds them to the static falling map. The end-of-tick
 * handler then passes each falling player to tickFalling once per tick. tickFalling loops them
 * back to the top, shows a title at tick 20, and at tick 200 records the ending and disconnects
 * them. The flags live in EndingTracker, while the falling map exists only in memory.
 */
package com.zalvatro;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

/**
 * ═══════════════════════════════════════════════════════════════
 *  СЕКРЕТНАЯ КОНЦОВКА: 3 суток без правил В ОБЫЧНОМ МИРЕ
 * ═══════════════════════════════════════════════════════════════
 */
public class SecretEnding {

    private static final String DIM_VISITED          = "dim_visited";
    private static final String PENDING_5            = "ENDING_NO_RULE_PENDING";
    /**
     * 72000 ticks is three 24000-tick in-game days, which at the nominal 20 ticks per second is
     * 3600 seconds, one hour of play.
     */
    private static final int    THREE_DAYS           = 72000;

    /** Игроки в финальном падении → сколько тиков они уже падают. */
    private static final Map<UUID, Integer> falling = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            EndingTracker t = EndingTracker.get(server);

            for (class_3222 player : server.method_3760().method_14571()) {
                UUID id = player.method_5667();
                boolean inOverworld = player.method_51469().method_27983()
                        == class_1937.field_25179;

                // Любой выход из обычного мира навсегда закрывает эту концовку
                if (!inOverworld) {
                    // The mark is never cleared here, so the check below skips this player from then on
                    // and the counter stops growing.
                    if (!t.has(id, DIM_VISITED)) t.mark(id, DIM_VISITED);
                    continue;
                }
                // triggerKick sets this same mark, so a player who reached the limit is not kicked
                // again on the following ticks.
                if (t.has(id, DIM_VISITED)) continue;

                t.addOverworldTick(id);

                // Only listed players are visited, so time offline is not counted; 40 minutes in
                // one session plus 20 in the next still reaches 72000.
                if (t.getOverworldTicks(id) >= THREE_DAYS) {
                    triggerKick(player, t);
                }
            }

            if (!falling.isEmpty()) {
                for (Map.Entry<UUID, Integer> e : new HashMap<>(falling).entrySet()) {
                    class_3222 p = server.method_3760().method_14602(e.getKey());
                    // A player who leaves mid-fall is dropped here, and since onJoin already
                    // cleared the pending flag, the fall does not resume and the ending mark is
                    // never set.
                    if (p == null) { falling.remove(e.getKey()); continue; }
                    tickFalling(p, e.getValue());
                    // An entry tickFalling removed stays removed.
                    falling.computeIfPresent(e.getKey(), (k, v) -> v + 1);
                }
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // onJoin runs as a task queued on the server rather than inside the join callback
            // itself.
            server.execute(() -> onJoin(player));
        });

        ZalvaTro.LOGGER.info("[ZalvaTro] Секретная концовка 'No Rule' (5) активна.");
    }

    /**
     * Skips the 72000-tick count but sets the same two marks as a natural trigger.
     */
    public static void forceTrigger(class_3222 player) {
        triggerKick(player, EndingTracker.get(player.method_5682()));
    }

    /** Кикает игрока; продолжение концовки — при следующем входе. */
    private static void triggerKick(class_3222 player, EndingTracker t) {
        t.mark(player.method_5667(), DIM_VISITED);
        t.mark(player.method_5667(), PENDING_5);

        player.field_13987.method_14367(
                class_2561.method_43470("no rule").method_27692(class_124.field_1068));
    }

    public static void onJoin(class_3222 player) {
        EndingTracker t = EndingTracker.get(player.method_5682());
        if (!t.has(player.method_5667(), PENDING_5)) return;

        // Cleared before teleporting, so one kick leads to exactly one fall sequence even if the
        // player rejoins again later.
        t.clear(player.method_5667(), PENDING_5);

        class_3218 voidWorld = player.method_5682().method_3847(ZalvaTro.AMONG_VOID);
        if (voidWorld == null) {
            voidWorld = player.method_5682().method_3847(class_1937.field_25179);
        }

        player.method_14251(voidWorld, 0.5, 320.0, 0.5, player.method_36454(), player.method_36455());
        player.method_18800(0.0, 0.0, 0.0);
        player.field_6017 = 0.0F;
        player.method_5875(false);

        player.method_6092(new class_1293(
                class_1294.field_5907, 1200, 4, false, false, false));
        player.method_6092(new class_1293(
                class_1294.field_5919, 160, 0, false, false, false));

        // Starts at 0; the tick handler passes the value, then adds one, so the title shows on the
        // 21st handled tick and the sequence ends on the 201st.
        falling.put(player.method_5667(), 0);
    }

    private static void tickFalling(class_3222 player, int ticks) {
        // Бесконечное падение: ниже -100 возвращаем наверх
        if (player.method_23318() < -100.0) {
            // Keeps the player's current world, yaw and pitch, and zeroes field_6017 as onJoin
            // does.
            player.method_14251(player.method_51469(), 0.5, 320.0, 0.5, player.method_36454(), player.method_36455());
            player.field_6017 = 0.0F;
        }

        if (ticks == 20) {
            player.field_13987.method_14364(new class_5905(20, 140, 20));
            player.field_13987.method_14364(new class_5904(
                    class_2561.method_43471("zalvatro.det.title5").method_27692(class_124.field_1068)));
            player.field_13987.method_14364(new class_5903(
                    class_2561.method_43471("zalvatro.det.sub5").method_27692(class_124.field_1063)));
        }

        // Removing the entry here is what stops the tick handler's computeIfPresent from counting
        // further.
        if (ticks >= 200) {
            EndingTracker.get(player.method_5682()).mark(player.method_5667(), "ENDING_NO_RULE_5");
            falling.remove(player.method_5667());
            player.field_13987.method_14367(class_2561.method_43470(""));
        }
    }
}
