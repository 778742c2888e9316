/*
 * Runs overworld effects around its players: a tick handler places torches near each player every
 * 600 handled ticks and advances a light flicker, and public triggers start a flicker, place
 * torches, spawn a watcher far from each player or play a sound to all. triggerFlicker only arms
 * static state; serviceFlicker then sends alternating time-of-day packets for 20 ticks before
 * resending the real time. The handler returns early while the overworld is missing, has no
 * players or the happy world is active, so the torch count and a running flicker pause then.
 */
package com.zalvatro;

import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.WatcherEntity;

import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2761;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * События обычного мира:
 *  — факелы, которые периодически появляются на земле вокруг игроков,
 *  — перемигивание освещения,
 *  — звук для всех игроков,
 *  — появление friza_watcher вдали от игрока.
 */
public class OverworldEvents {
    private static int soundTimer = 0;
    private static int soundNext =
        randIntStatic(3600, 4800);
    private static int torchTimer = 0;
    private static int watcherTimer = 0;

    private static int flickerTimer = 0;
    private static int flickerNext =
        randIntStatic(2400, 6000);
    private static boolean flickerActive = false;
    private static int flickerTicks = 0;
    private static long savedTime = 0L;

    /**
     * Inclusive range: the fraction in [0,1) times (max - min + 1) truncates to 0 through max -
     * min, so (2400, 6000) yields 2400 to 6000.
     */
    private static int randIntStatic(int min, int max) {
        return min + (int)(Math.random() * (max - min + 1));
    }

    private static Random RNG = new Random();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 ow = server.method_3847(class_1937.field_25179);
            if (ow == null) return;
            if (ow.method_18456().isEmpty()) return;
            // В happy-world события обычного мира не идут.
            if (DetectiveEnding.isHappyWorldActive()) return;

            // Факелы — раз в 30 секунд вокруг каждого игрока
            tickTorches(ow);
            serviceFlicker(ow);
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Факела/постройки активны (ивенты — через EventDirector).");
    }

    /** Проигрывает звук всем игрокам в мире. */
    public static void playCaveSoundForAll(class_3218 ow) {
        for (class_3222 p : ow.method_18456()) {
            p.method_17356(ModSounds.GEORGE_SPAWN, class_3419.field_15256, 1f, 1f);
        }
    }

    // ======================================================================
    //  Перемигивание освещения
    // ======================================================================

    public static void triggerFlicker(class_3218 ow) {
        // A call during a running flicker is ignored, so that flicker keeps its saved time and
        // tick count.
        if (flickerActive) return;
        flickerActive = true;
        flickerTicks = 0;
        // Only this is recorded here; serviceFlicker uses it on later ticks to find the start of
        // the saved day.
        savedTime = ow.method_8532();
    }

    /** Поставить факелы на землю вблизи каждого игрока. */
    public static void triggerTorches(class_3218 ow) {
        placeTorchesAround(ow);
    }

    /** Ставит friza_watcher в 70–100 блоках от каждого игрока. */
    public static void triggerWatcher(class_3218 ow) {
        for (class_3222 p : ow.method_18456()) {
            // Angle 0 to 2π and radius 70 to 100, since nextInt(31) gives 0 to 30; the int casts
            // truncate toward zero.
            double ang = RNG.nextDouble() * Math.PI * 2.0;
            int spawnDist = 70 + RNG.nextInt(31);
            int sx = (int) (p.method_23317() + Math.cos(ang) * spawnDist);
            int sz = (int) (p.method_23321() + Math.sin(ang) * spawnDist);
            // Loading the chunk first lets the height query read that column.
            ow.method_22350(new class_2338(sx, 64, sz));
            int sy = ow.method_8624(class_2902.class_2903.field_13202, sx, sz);
            WatcherEntity w = ModEntities.WATCHER.method_5883(ow);
            // A null entity skips only this player.
            if (w == null) continue;
            w.setVanishDistance(30 + RNG.nextInt(11));
            w.method_5808(sx + 0.5, sy, sz + 0.5, 0f, 0f);
            ow.method_8649(w);
        }
    }

    private static void tickTorches(class_3218 ow) {
        torchTimer++;
        if (torchTimer < 600) return;
        torchTimer = 0;
        placeTorchesAround(ow);
    }

    private static void placeTorchesAround(class_3218 ow) {
        for (class_3222 p : ow.method_18456()) {
            // 3–6 факелов по случайным точкам вокруг игрока
            int count = 3 + RNG.nextInt(4);
            int placed = 0;
            // At most count * 4 tries per player, e.g. 20 for count 5, ending once count torches
            // stand; crowded ground can leave fewer.
            for (int attempt = 0; attempt < count * 4 && placed < count; attempt++) {
                int dx = -30 + RNG.nextInt(61);
                int dz = -30 + RNG.nextInt(61);
                // Offsets -30 to 30 are added to the player's position truncated toward zero, so x
                // = -10.7 becomes -10 first.
                int x = (int) p.method_23317() + dx;
                int z = (int) p.method_23321() + dz;
                ow.method_22350(new class_2338(x, 64, z));  // прогреваем чанк
                int y = ow.method_8624(class_2902.class_2903.field_13203, x, z);
                class_2338 pos = new class_2338(x, y, z);
                class_2338 below = pos.method_10074();
                // несплошной блок на месте факела (трава, цветы) убираем
                if (!ow.method_8320(pos).method_26215() && !ow.method_8320(pos).method_26212(ow, pos)) {
                    ow.method_8501(pos, class_2246.field_10124.method_9564());
                }
                // A torch goes in only if pos is now empty, the block below passes method_26212
                // and the torch accepts the spot; a block cleared above that then fails here stays
                // cleared.
                if (ow.method_8320(pos).method_26215()
                    && ow.method_8320(below).method_26212(ow, below)
                    && class_2246.field_10336.method_9564().method_26184(ow, pos)) {
                    ow.method_8501(pos, class_2246.field_10336.method_9564());
                    placed++;
                }
            }
        }
    }

    private static void serviceFlicker(class_3218 ow) {
        if (!flickerActive) return;
        flickerTicks++;
        // каждые 3 тика переключаем день/ночь, через 20 тиков возвращаем исходное время
        if (flickerTicks % 3 == 0) {
            // t is the start of the saved day: savedTime 30500 gives 24000, so the packets show
            // 30000 or 42000.
            long t = savedTime - (savedTime % 24000);
            // Ticks 3, 9 and 15 show 6000 and ticks 6, 12 and 18 show 18000; tick 20 ends the
            // flicker.
            boolean toNight = ((flickerTicks / 3) % 2 == 0);
            long newT = t + (toNight ? 18000 : 6000);
            sendTimeToAll(ow, newT);
        }
        if (flickerTicks >= 20) {
            // Only packets are sent and the world's own time is never changed here, so sending
            // the world's time of day now puts clients back in step.
            sendTimeToAll(ow, ow.method_8532());
            flickerActive = false;
        }
    }

    private static void sendTimeToAll(class_3218 ow, long timeOfDay) {
        for (class_3222 p : ow.method_18456()) {
            // Each packet pairs the world's total time with the chosen time of day and a game rule
            // flag from the world's rules.
            p.field_13987.method_14364(new class_2761(
                ow.method_8510(), timeOfDay, ow.method_8450().method_8355(class_1928.field_19396)
            ));
        }
    }
}
