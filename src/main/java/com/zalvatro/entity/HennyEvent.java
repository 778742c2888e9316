/*
 * Runs the hEnny chase. trigger or spawnAmbientChase spawns one HennyEntity near the player,
 * blinds them, plays a spawn sound and records a Chase. Each server tick then counts ticks per
 * chase, sends the warning line every 3 ticks and checks the distance. A catch within
 * CATCH_DISTANCE burns, blinds and disconnects the player and adds them to burnedOut. After that,
 * triggers for that player only clear the burn block until resetBurnedOut removes the mark.
 * hasActiveChase keeps the list to at most one chase per player.
 */
package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;
import com.zalvatro.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * hEnny 2001 — погоня за игроком.
 *
 * Запускается через {@link #trigger} (с поджогом или без) или
 * {@link #spawnAmbientChase}. Когда hEnny подлетает к игроку на
 * {@link HennyEntity#CATCH_DISTANCE}, игрок считается пойманным (см. {@link #tick}).
 */
public class HennyEvent {

    /** "YOU SHOULDN'T DO THIS" — каждые 3 тика. */
    private static final int SPAM_INTERVAL = 3;

    // Радиус спавна вокруг игрока
    private static final double SPAWN_MIN = 10.0;
    private static final double SPAWN_MAX = 20.0;

    private static class Chase {
        final class_3222 player;
        final HennyEntity henny;
        int ticks = 0;

        Chase(class_3222 player, HennyEntity henny) {
            this.player = player;
            this.henny = henny;
        }
    }

    /**
     * trigger is the only place that adds entries and tick is the only place that removes them,
     * always through its iterator.
     */
    private static final List<Chase> chases = new ArrayList<>();
    /** Пойманные игроки — повторный поджог у них просто гасится, погоня не начинается. */
    private static final Set<UUID> burnedOut = new HashSet<>();

    private static boolean hasActiveChase(class_3222 player) {
        for (Chase c : chases) {
            if (c.player.method_5667().equals(player.method_5667())) return true;
        }
        return false;
    }

    /** Сброс отметки «пойман» для игрока. */
    public static void resetBurnedOut(UUID player) {
        burnedOut.remove(player);
    }

    /** Когда false — погоня без поджога не запускается. */
    private static boolean enabled = true;

    /**
     * This flag gates only spawnAmbientChase; a direct trigger call still starts a chase while it
     * is false.
     */
    public static void setEnabled(boolean value) { enabled = value; }
    public static boolean isEnabled() { return enabled; }

    /**
     * Запускает погоню без поджога, если hEnny включён, игрок ещё не пойман
     * и погоня за ним не идёт.
     */
    public static void spawnAmbientChase(class_3222 player) {
        if (!enabled) return;
        if (burnedOut.contains(player.method_5667())) return;
        if (hasActiveChase(player)) return;
        trigger(player, null);
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> tick());
        ZalvaTro.LOGGER.info("[ZalvaTro] Эвент hEnny2001 готов.");
    }

    /** burnPos = блок костра если поджигание; null = ambient. */
    public static boolean trigger(class_3222 player, class_2338 burnPos) {
        class_3218 world = player.method_51469();
        // A caught player gets no chase: the burn block is replaced with air and a short sound
        // plays. This is the only path that returns false.
        if (burnedOut.contains(player.method_5667())) {
            if (burnPos != null) {
                world.method_8501(burnPos, class_2246.field_10124.method_9564());
                world.method_8396(null, burnPos, class_3417.field_15215,
                        class_3419.field_15245, 0.6f, 0.8f);
            }
            return false;
        }
        // With a chase already running, it reports success without spawning a second entity.
        if (hasActiveChase(player)) return true;

        // огонь над блоком
        if (burnPos != null) {
            class_2338 above = burnPos.method_10084();
            // Fire is placed above burnPos only when that spot is air and neither block holds
            // fluid.
            boolean dry = world.method_8320(above).method_26215() &&
                    world.method_8316(burnPos).method_15769() &&
                    world.method_8316(above).method_15769();
            if (dry) world.method_8501(above, class_2246.field_10036.method_9564());
        }

        // 10–20 блоков от игрока
        class_2338 spawnPos = findGroundSpawn(world, player);
        // If all 12 tries fail, the entity spawns on the player's own block, well inside the
        // 2-block catch distance, so the catch normally fires on the next server tick.
        if (spawnPos == null) spawnPos = player.method_24515();

        HennyEntity henny = ModEntities.HENNY.method_5883(world);
        if (henny == null) return true;
        henny.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5, 0, 0);
        henny.method_5665(class_2561.method_43470("hEnny2001")
                .method_27692(class_124.field_1068));
        henny.method_5880(true);
        world.method_8649(henny);
        world.method_43128(null, spawnPos.method_10263() + 0.5, spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5, ModSounds.HENNY_SPAWN,
                class_3419.field_15251, 2.0f, 1.0f);
        // 4 * 60 = 240 ticks, which is 12 seconds of blindness.
        player.method_6092(new class_1293(class_1294.field_5919, 4 * 60, 0, false, false, false));

        chases.add(new Chase(player, henny));
        return true;
    }

    private static class_2338 findGroundSpawn(class_3218 world, class_3222 player) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = world.method_8409().method_43058() * 2 * Math.PI;
            // The angle is uniform around the player and the distance is uniform in [10, 20)
            // blocks.
            double dist = SPAWN_MIN + world.method_8409().method_43058() * (SPAWN_MAX - SPAWN_MIN);
            int x = (int)(player.method_23317() + Math.cos(angle) * dist);
            int z = (int)(player.method_23321() + Math.sin(angle) * dist);
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            // The heightmap gives the first y above the top block, so the block below is the
            // ground and y itself is where the feet go.
            class_2338 ground = new class_2338(x, y - 1, z);
            class_2338 feet = new class_2338(x, y, z);
            // An air ground block means the column has no usable surface, so another random spot
            // is tried.
            if (world.method_8320(ground).method_26215()) continue;
            // Fluid in either the ground or the feet block rejects the spot.
            if (!world.method_8316(ground).method_15769() || !world.method_8316(feet).method_15769()) continue;
            return feet;
        }
        return null;
    }

    private static void tick() {
        Iterator<Chase> it = chases.iterator();
        while (it.hasNext()) {
            Chase c = it.next();
            c.ticks++;
            // A chased player who left or died takes the chase with them: the entity goes too.
            if (c.player.method_31481() || !c.player.method_5805() || c.henny.method_31481()) {
                c.henny.method_31472();
                it.remove();
                continue;
            }
            // сообщение в чат каждые SPAM_INTERVAL тиков
            if (c.ticks % SPAM_INTERVAL == 0) {
                c.player.method_7353(class_2561.method_43470("YOU SHOULDN'T DO THIS")
                        .method_27692(class_124.field_1054), false);
            }
            double distSq = c.henny.method_5858(c.player);
            // Comparing squared distances avoids a square root: the 2-block limit becomes 4.
            if (distSq <= HennyEntity.CATCH_DISTANCE * HennyEntity.CATCH_DISTANCE) {
                finish(c.player);
                c.henny.method_31472();
                it.remove();
            }
        }
    }

    private static void finish(class_3222 player) {
        // The mark is added before the disconnect, so any later trigger for this UUID already
        // finds it.
        burnedOut.add(player.method_5667());
        // поджигаем игрока на 8 секунд, ослепляем и отключаем с сообщением
        player.method_5639(8);
        // 200 ticks is 10 seconds of blindness, on top of 8 seconds of fire.
        player.method_6092(new class_1293(class_1294.field_5919, 200, 0, false, false, false));
        // Once the player is disconnected, the next tick finds nothing left to clean up for them,
        // because the caller has already discarded the entity and removed the chase.
        player.field_13987.method_14367(class_2561.method_43470("error:burn")
                .method_27692(class_124.field_1068));
    }
}
