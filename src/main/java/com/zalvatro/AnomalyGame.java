/*
 * Runs a timed search game for each player. start picks three different kinds from Kind, builds
 * each one as blocks or a spawned entity around a point, and stores a Game keyed by player UUID.
 * The callbacks installed by register turn a use or attack on a recorded block position or entity
 * UUID into markFound, which counts the find and starts a highlight. Each call to tick plays
 * highlights and counts down 1200 ticks. Three finds lead, after a 20-tick delay, to
 * AnotherStory.onTakeBook; running out of time leads to cleanup and then
 * AnotherStory.triggerAnomalyFail. In both cases the Game is taken out of the map first.
 */
package com.zalvatro;

import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.ReindeerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_8242;

/**
 * Минигейм «Найди 3 аномалии». Игроку даётся 3 случайных аномалии из
 * пула. Аномалии — это либо блоки, либо entity.
 *
 *  • COBBLE_CROSS    — крест из cobblestone в воздухе.
 *  • REINDEER        — спавн ReindeerEntity.
 *  • FAKE_SIGN       — табличка с надписью «not anomaly! =)».
 *  • FLOATING_DIAMOND — алмазный блок в воздухе на 3 блока выше.
 *  • REDSTONE_LAMP   — горящая лампа в воздухе.
 *  • GLOWSTONE_PILLAR — три блока светящегося камня в форме столба.
 *  • FLOATING_TNT    — TNT-блок в воздухе.
 *  • SOUL_FIRE       — огонь души на песке душ.
 *  • SKULL           — череп поверх блока-подставки.
 *  • BEACON_BLOCK    — маяк на одиночном блоке.
 *
 * По таймауту 60 секунд: если хоть одна аномалия не найдена → AnotherStory.triggerAnomalyFail.
 * Если найдены все 3 → AnotherStory.onTakeBook.
 */
public class AnomalyGame {

    /**
     * Counted in calls to tick, 60 * 20 = 1200.
     */
    private static final int TIME_LIMIT = 60 * 20; // 60 сек
    /**
     * Counted in tick calls after the third find; it is longer than HIGHLIGHT_TICKS, so the last
     * highlight finishes first.
     */
    private static final int WIN_DELAY = 20; // задержка после победы перед следующим этапом
    /**
     * During these ticks the anomaly's block is replaced when the counter reaches 15 and set to
     * field_10124 when it reaches 0.
     */
    private static final int HIGHLIGHT_TICKS = 16;

    public enum Kind {
        COBBLE_CROSS, REINDEER, FAKE_SIGN, FLOATING_DIAMOND, REDSTONE_LAMP,
        GLOWSTONE_PILLAR, FLOATING_TNT, SOUL_FIRE, SKULL, BEACON_BLOCK
    }

    /**
     * Block kinds set pos and leave entityId null; REINDEER sets entityId and leaves pos null, so
     * block kinds are matched by position and REINDEER by UUID.
     */
    private static class Anomaly {
        Kind kind;
        class_2338 pos;
        UUID entityId;
        boolean found;
        int highlightTicks; // сколько тиков ещё подсвечиваем
    }

    /**
     * winDelay of -1 means no win yet; finished makes tick and every callback ignore the Game.
     */
    private static class Game {
        List<Anomaly> anomalies = new ArrayList<>(3);
        int timeLeft = TIME_LIMIT;
        int foundCount = 0;
        int winDelay = -1; // >=0 = уже победили, ждём до момента финиша
        boolean finished = false;
    }

    /**
     * Keyed by player UUID; an entry lives from start until a win or a timeout removes it.
     */
    private static final Map<UUID, Game> games = new HashMap<>();

    /** Начать игру. Спавним 3 случайных аномалии вокруг точки origin. */
    public static void start(class_3222 player, class_3218 world, int originX, int originY, int originZ) {
        Game game = new Game();
        games.put(player.method_5667(), game);

        // Выбираем 3 случайных типов из возможных
        List<Kind> pool = new ArrayList<>(List.of(Kind.values()));
        // Shuffling and then taking the first three gives three different kinds out of the ten.
        Collections.shuffle(pool);
        List<Kind> chosen = pool.subList(0, 3);

        // Размещаем их на расстоянии 12–21 блока от центра, разнесённые примерно на 120°
        double baseAngle = Math.random() * 360.0;
        // Each anomaly sits 120 degrees from the previous one, shifted by up to 15 degrees either
        // way, starting from a random base angle.
        for (int i = 0; i < 3; i++) {
            double ang = Math.toRadians(baseAngle + i * 120 + (Math.random() * 30 - 15));
            // dist is 12 to 21 inclusive.
            int dist = 12 + (int) (Math.random() * 10);
            // The ring is centred 10 blocks off the origin on both x and z; for example, origin
            // (0, 64, 0), angle 0 and dist 12 give (22, 64, 10).
            int ax = originX + 10 + (int) Math.round(Math.cos(ang) * dist);
            int az = originZ + 10 + (int) Math.round(Math.sin(ang) * dist);
            // Загружаем чанк перед установкой блоков
            world.method_22350(new class_2338(ax, originY, az));
            Anomaly a = new Anomaly();
            a.kind = chosen.get(i);
            // originY is the level every kind builds from; some kinds put their block 3 or 4 above
            // it.
            spawnAnomaly(world, a, ax, originY, az);
            game.anomalies.add(a);
        }

        player.field_13987.method_14364(new class_5905(5, 40, 10));
        player.field_13987.method_14364(new class_5903(
                class_2561.method_43471("zalvatro.anomaly.start_desc").method_27692(class_124.field_1080)));
        player.field_13987.method_14364(new class_5904(
                class_2561.method_43471("zalvatro.anomaly.start_title")
                        .method_27695(class_124.field_1065, class_124.field_1067)));
    }

    private static void spawnAnomaly(class_3218 world, Anomaly a, int x, int y, int z) {
        class_2338 ground = new class_2338(x, y, z);
        switch (a.kind) {
            case COBBLE_CROSS -> {
                // Крест из cobblestone в воздухе
                class_2338 center = new class_2338(x, y + 4, z);
                // Lays a three-block horizontal bar and a three-block vertical bar through (x,
                // y+4, z), five blocks in all; only the centre is recorded, so only a hit on it
                // counts.
                for (int dx = -1; dx <= 1; dx++) {
                    world.method_8501(new class_2338(x + dx, y + 4, z), class_2246.field_10445.method_9564());
                    world.method_8501(new class_2338(x, y + 4 + dx, z), class_2246.field_10445.method_9564());
                }
                a.pos = center;
            }
            case REINDEER -> {
                ReindeerEntity rei = ModEntities.REINDEER.method_5883(world);
                if (rei != null) {
                    rei.setVanishDistance(0);
                    // Centred on the block with a random yaw.
                    rei.method_5808(x + 0.5, y, z + 0.5, (float) (Math.random() * 360), 0);
                    world.method_8649(rei);
                    a.entityId = rei.method_5667();
                }
            }
            // The sign's block state gets a random field_12532 value from 0 to 15.
            case FAKE_SIGN -> {
                // Ставим табличку с фейковой надписью
                world.method_8501(ground, class_2246.field_10121.method_9564().method_11657(class_2741.field_12532, (int) (Math.random() * 16)));
                var be = world.method_8321(ground);
                if (be instanceof class_2625 sign) {
                    class_2561 line = class_2561.method_43470("not anomaly! =)");
                    sign.method_49840(new class_8242().method_49858(1, line, line), true);
                    sign.method_5431();
                }
                a.pos = ground;
            }
            case FLOATING_DIAMOND -> {
                class_2338 p = new class_2338(x, y + 3, z);
                world.method_8501(p, class_2246.field_10201.method_9564());
                a.pos = p;
            }
            case REDSTONE_LAMP -> {
                class_2338 p = new class_2338(x, y + 3, z);
                world.method_8501(p, class_2246.field_10524.method_9564().method_11657(class_2741.field_12548, true));
                a.pos = p;
            }
            case GLOWSTONE_PILLAR -> {
                for (int dy = 0; dy < 3; dy++) {
                    world.method_8501(new class_2338(x, y + 3 + dy, z), class_2246.field_10171.method_9564());
                }
                // The lowest of the three blocks is the recorded one; the two above it are not
                // matched or cleared.
                a.pos = new class_2338(x, y + 3, z);
            }
            case FLOATING_TNT -> {
                class_2338 p = new class_2338(x, y + 3, z);
                world.method_8501(p, class_2246.field_10375.method_9564());
                a.pos = p;
            }
            case SOUL_FIRE -> {
                world.method_8501(ground, class_2246.field_10114.method_9564());
                // For this kind and the next two, the ground block is a support and the recorded
                // block is the one placed at ground.method_10084().
                class_2338 p = ground.method_10084();
                world.method_8501(p, class_2246.field_22089.method_9564());
                a.pos = p;
            }
            case SKULL -> {
                world.method_8501(ground, class_2246.field_10620.method_9564());
                class_2338 p = ground.method_10084();
                world.method_8501(p, class_2246.field_10481.method_9564());
                a.pos = p;
            }
            case BEACON_BLOCK -> {
                world.method_8501(ground, class_2246.field_10540.method_9564());
                class_2338 p = ground.method_10084();
                world.method_8501(p, class_2246.field_10327.method_9564());
                a.pos = p;
            }
        }
    }

    /** Тик игры — таймер и проверка победы. */
    public static void tick(class_3218 world, class_3222 player) {
        Game g = games.get(player.method_5667());
        if (g == null || g.finished) return;

        // Анимация подсветки найденных аномалий
        for (Anomaly a : g.anomalies) {
            // Highlights run before the win and timeout checks, and they keep running after a win
            // while winDelay counts down.
            if (a.highlightTicks > 0) {
                // The counter is decremented first, so the swap happens on the first call after
                // the find (16 → 15) and the removal on the sixteenth (1 → 0). Only block
                // anomalies have a pos, so an entity anomaly gets no highlight.
                a.highlightTicks--;
                if (a.pos != null) {
                    world.method_14199(class_2398.field_11211,
                            a.pos.method_10263() + 0.5, a.pos.method_10264() + 0.5, a.pos.method_10260() + 0.5,
                            3, 0.3, 0.3, 0.3, 0.0);
                    // Подменяем блок на время подсветки, в конце убираем
                    if (a.highlightTicks == 15) world.method_8501(a.pos, class_2246.field_10157.method_9564());
                    if (a.highlightTicks == 0) world.method_8501(a.pos, class_2246.field_10124.method_9564());
                }
            }
        }

        // Победа
        if (g.winDelay >= 0) {
            // With winDelay set to 20, the 20th call ends the game; the highlight started by the
            // same find ended on the 16th call, so its block is already gone.
            g.winDelay--;
            if (g.winDelay <= 0) {
                g.finished = true;
                // Removed before onTakeBook, so the next call finds no Game and returns at once.
                games.remove(player.method_5667());
                AnotherStory.onTakeBook(player);
            }
            return;
        }

        // After a win the return above stops the timer, so time cannot run out once the third
        // anomaly is found.
        g.timeLeft--;
        // The progress line goes out every 20 calls: first at timeLeft 1180 showing "0:59", and
        // last at 0 showing "0:00", just before the fail branch.
        if (g.timeLeft % 20 == 0) {
            int sec = Math.max(0, g.timeLeft / 20);
            // Minutes, then seconds padded to two digits; for example, 75 seconds gives "1:15".
            String t = sec / 60 + ":" + String.format("%02d", sec % 60);
            player.method_7353(class_2561.method_43469("zalvatro.anomaly.progress", g.foundCount, t)
                    .method_27692(class_124.field_1054), true);
        }
        if (g.timeLeft <= 0) {
            g.finished = true;
            games.remove(player.method_5667());
            // Runs after the Game is out of the map and before triggerAnomalyFail.
            cleanup(world, g);
            AnotherStory.triggerAnomalyFail(player);
        }
    }

    /** Помечает аномалию найденной (как только игрок кликает). */
    private static void markFound(class_3218 world, class_3222 player, Game g, Anomaly a) {
        // A repeat hit on the same anomaly changes nothing, so foundCount counts each anomaly at
        // most once.
        if (a.found) return;
        a.found = true;
        a.highlightTicks = HIGHLIGHT_TICKS;
        g.foundCount++;
        player.method_17356(class_3417.field_14709, class_3419.field_15250, 1.0f, 1.4f);
        player.method_7353(class_2561.method_43471("zalvatro.anomaly.found").method_27692(class_124.field_1060), false);

        // Удаляем заспавненную сущность аномалии
        if (a.entityId != null) {
            // An entity anomaly is removed here with a burst of 12 particles, while a block
            // anomaly stays until the highlight in tick removes it.
            class_1297 e = world.method_14190(a.entityId);
            if (e != null) {
                world.method_14199(class_2398.field_11211,
                        e.method_23317(), e.method_23318() + 1.0, e.method_23321(), 12, 0.4, 0.5, 0.4, 0.0);
                e.method_31472();
            }
        }

        // Setting winDelay switches tick from counting down time to counting down to the win.
        if (g.foundCount >= 3) g.winDelay = WIN_DELAY;
    }

    /** Удаляет все ненайденные аномалии. */
    private static void cleanup(class_3218 world, Game g) {
        // Found anomalies are skipped once their highlight is over; one still highlighted has its
        // block cleared here, as the highlight would have. For the rest, entities are removed by
        // UUID and blocks by their recorded pos only.
        for (Anomaly a : g.anomalies) {
            if (a.found && a.highlightTicks == 0) continue;
            if (a.entityId != null) {
                class_1297 e = world.method_14190(a.entityId);
                if (e != null) e.method_31472();
            } else if (a.pos != null) {
                world.method_8501(a.pos, class_2246.field_10124.method_9564());
            }
        }
    }

    /** Зарегистрировать обработчики действий игрока (клик по аномалии → found). */
    public static void register() {
        // Each of the four callbacks returns field_5811 and does nothing when world.method_8608()
        // is true, the player is not a class_3222, or the player has no running Game.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.method_8608() || !(player instanceof class_3222 sp)) return class_1269.field_5811;
            Game g = games.get(sp.method_5667());
            if (g == null || g.finished) return class_1269.field_5811;
            class_2338 bp = hit.method_17777();
            // Found anomalies are skipped and the first match returns, so one hit marks at most
            // one anomaly.
            for (Anomaly a : g.anomalies) {
                if (a.found) continue;
                // bp.equals(a.pos) is false when a.pos is null, so an entity anomaly is never
                // matched through a block.
                if (bp.equals(a.pos)) {
                    markFound((class_3218) world, sp, g, a);
                    return class_1269.field_5812;
                }
            }
            return class_1269.field_5811;
        });
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (world.method_8608() || !(player instanceof class_3222 sp)) return class_1269.field_5811;
            Game g = games.get(sp.method_5667());
            if (g == null || g.finished) return class_1269.field_5811;
            for (Anomaly a : g.anomalies) {
                if (a.found) continue;
                // Compares the clicked entity's UUID with entityId; block anomalies have a null
                // entityId and never match.
                if (entity.method_5667().equals(a.entityId)) {
                    markFound((class_3218) world, sp, g, a);
                    return class_1269.field_5812;
                }
            }
            return class_1269.field_5811;
        });
        // Атаки по блокам/entity тоже засчитываются.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, dir) -> {
            // The attack callbacks match the same way as the use callbacks but return field_5814
            // on a match instead of field_5812.
            if (world.method_8608() || !(player instanceof class_3222 sp)) return class_1269.field_5811;
            Game g = games.get(sp.method_5667());
            if (g == null || g.finished) return class_1269.field_5811;
            for (Anomaly a : g.anomalies) {
                if (a.found) continue;
                if (pos.equals(a.pos)) {
                    markFound((class_3218) world, sp, g, a);
                    return class_1269.field_5814;
                }
            }
            return class_1269.field_5811;
        });
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (world.method_8608() || !(player instanceof class_3222 sp)) return class_1269.field_5811;
            Game g = games.get(sp.method_5667());
            if (g == null || g.finished) return class_1269.field_5811;
            for (Anomaly a : g.anomalies) {
                if (a.found) continue;
                if (entity.method_5667().equals(a.entityId)) {
                    markFound((class_3218) world, sp, g, a);
                    return class_1269.field_5814;
                }
            }
            return class_1269.field_5811;
        });
    }
}
