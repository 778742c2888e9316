package com.zalvatro;

import com.zalvatro.entity.ActorEvent;
import com.zalvatro.entity.HennyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Режиссёр страхов. Для каждого игрока строит свой случайный список
 * из 5 событий. После 5 минут в верхнем мире начинает подкидывать события
 * (раз в ~1.5 минуты). По мере «прогресса» (тиков сверх 5 минут)
 * интервал сокращается и кол-во событий за раз растёт.
 */
public class EventDirector {

    /**
     * Shared by every timer and pick in this class. Nothing here seeds it, so runs differ between
     * server starts.
     */
    private static final Random RNG = new Random();
    /**
     * 6000 ticks. It is checked against the tracker's overworld time for the player, not against
     * the counters below.
     */
    private static final int GRACE_TICKS = 5 * 60 * 20; // 5 минут

    private enum Ev { PEEK, FOOTSTEPS, GLITCH, PHANTOM, LORE_SIGN, REINDEER,
                      WATCHER, FLICKER, CAVE_SOUND, ACTOR }

    /** Набор из 5 выбранных событий на игрока. */
    private static final Map<UUID, List<Ev>> chosen = new HashMap<>();
    /** Тики, прошедшие с последнего события игрока. */
    private static final Map<UUID, Integer> eventTimer = new HashMap<>();
    /** HENNY: тики до следующей погони и таймер ожидания. */
    private static final Map<UUID, Integer> hennyTimer = new HashMap<>();
    private static final Map<UUID, Integer> hennyNext = new HashMap<>();

    /**
     * Counts server ticks between passes. The body runs once every 20 ticks, so each per-player
     * counter advances by 20 per pass.
     */
    private static int globalTick = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++globalTick < 20) return;
            globalTick = 0;

            class_3218 ow = server.method_3847(class_1937.field_25179);
            // With nobody in the overworld there is nothing to schedule, and no per-player counter
            // advances.
            if (ow == null || ow.method_18456().isEmpty()) return;

            // Пока активен счастливый мир, события не запускаются.
            if (DetectiveEnding.isHappyWorldActive()) return;

            EndingTracker tracker = EndingTracker.get(server);

            for (class_3222 p : ow.method_18456()) {
                int ticks = tracker.getOverworldTicks(p.method_5667());

                // До истечения 5 минут в верхнем мире события не запускаются вообще.
                if (ticks < GRACE_TICKS) continue;

                // HENNY: повторяющиеся погони с интервалом, который каждый раз
                // выбирается заново в диапазоне 2–4 минут.
                int ht = hennyTimer.merge(p.method_5667(), 20, Integer::sum);
                Integer hnext = hennyNext.get(p.method_5667());
                if (hnext == null) {
                    // 120 plus 0..120 seconds, times 20, gives 2400 to 4800 ticks.
                    hnext = 20 * (120 + RNG.nextInt(121)); // 2–4 мин.
                    hennyNext.put(p.method_5667(), hnext);
                }
                // The chase timer only runs after the grace period and is independent of the event
                // interval below.
                if (ht >= hnext) {
                    hennyTimer.put(p.method_5667(), 0);
                    hennyNext.put(p.method_5667(), 20 * (120 + RNG.nextInt(121)));
                    HennyEvent.spawnAmbientChase(p);
                }

                // Список из 5 случайных событий для игрока — создаётся один раз.
                List<Ev> set = chosen.computeIfAbsent(p.method_5667(), u -> pickFive());

                // Время «прогресса» сверх 5 минут.
                int sinceGrace = ticks - GRACE_TICKS;
                int interval = intervalForProgress(sinceGrace);     // тиков до след. события
                // The interval is rerolled with fresh jitter on every pass, so the threshold
                // shifts each second. The counter resets only when an event fires.
                int t = eventTimer.merge(p.method_5667(), 20, Integer::sum);
                if (t >= interval) {
                    eventTimer.put(p.method_5667(), 0);
                    fire(ow, p, set, sinceGrace);
                }
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] EventDirector активен (нарастающие ивенты).");
    }

    // --- 5 случайных событий ---
    private static List<Ev> pickFive() {
        List<Ev> all = new ArrayList<>(Arrays.asList(Ev.values()));
        Collections.shuffle(all, RNG);
        // Ten values are shuffled and the first five kept, giving five distinct events per player.
        return new ArrayList<>(all.subList(0, Math.min(5, all.size())));
    }

    // --- Интервал между событиями в тиках ---
    // Начинается ~90с, каждые 5 мин сокращается на 12с, минимум ~15с.
    private static int intervalForProgress(int sinceGraceTicks) {
        int minutes = sinceGraceTicks / (20 * 60);
        // Integer division steps in five-minute blocks. At 12 minutes past grace, 12/5 = 2, so 90
        // - 24 = 66 seconds. From 35 minutes the base drops to 6 and is clamped to 15.
        double base = 90.0 - (minutes / 5) * 12.0; // шаг сокращения
        int seconds = (int) Math.max(15, base);
        // разброс ±20%, чтобы не было как метроном
        int jitter = (int) (seconds * 0.2);
        // Jitter is 20% truncated. At 66 s it is ±13, giving 53..79 s. At the 15 s floor it is ±3,
        // giving 240..360 ticks.
        return 20 * (seconds + RNG.nextInt(2 * jitter + 1) - jitter);
    }

    // --- Сколько событий сыпать за один «удар» прогресса ---
    private static void fire(class_3218 ow, class_3222 p, List<Ev> set, int sinceGrace) {
        int minutes = sinceGrace / (20 * 60);
        int burst = 1;
        // One event under 7 minutes past grace, two from 7 minutes, three from 15.
        if (minutes >= 15) burst = 3;
        else if (minutes >= 7) burst = 2;

        // После появления ACTOR — не запускаем его повторно.
        boolean actorSeen = EndingTracker.get(ow.method_8503()).hasSeenActor(p.method_5667());
        // The pool is built once per burst and each pick is with replacement, so one burst may
        // repeat an event.
        List<Ev> pool = actorSeen ? set.stream().filter(e -> e != Ev.ACTOR).toList() : set;
        if (pool.isEmpty()) return;
        for (int i = 0; i < burst; i++) {
            Ev ev = pool.get(RNG.nextInt(pool.size()));
            run(ow, p, ev);
        }
    }

    private static void run(class_3218 ow, class_3222 p, Ev ev) {
        switch (ev) {
            case PEEK -> AmbientEvents.triggerPeek(p);
            case FOOTSTEPS -> AmbientEvents.triggerFootsteps(p);
            case GLITCH -> AmbientEvents.triggerGlitchChat(p);
            case PHANTOM -> AmbientEvents.triggerPhantomBlock(p);
            case LORE_SIGN -> AmbientEvents.triggerLoreSign(p);
            case REINDEER -> AmbientEvents.triggerReindeer(p);
            // World-wide events take the overworld, not the chosen player.
            case WATCHER -> OverworldEvents.triggerWatcher(ow);
            case FLICKER -> OverworldEvents.triggerFlicker(ow);
            case CAVE_SOUND -> OverworldEvents.playCaveSoundForAll(ow);
            case ACTOR -> {
                ActorEvent.triggerFor(p);
                // Recorded after triggering, so later bursts leave ACTOR out of the pool.
                EndingTracker.get(ow.method_8503()).markActorShown(p.method_5667());
            }
        }
    }

    /** Сброс списка событий игрока — следующий заход даст новый набор. */
    public static void resetFor(UUID player) {
        // Henny timers are kept, so chases go on with their current schedule.
        chosen.remove(player);
        eventTimer.remove(player);
    }
}
