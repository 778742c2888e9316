package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;
import com.zalvatro.DetectiveEnding;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1690;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Событие «фигура в лодке».
 *
 * Пока игрок плывёт на лодке, позади него появляется лодка с WatcherEntity.
 * Как только игрок смотрит на фигуру — фигура и лодка исчезают, а игрок
 * переносится на спавн с коротким эффектом слепоты (2 сек).
 */
public class BoatWatcher {

    private static class Follower {
        WatcherEntity entity;
        class_1690 boat; // лодка, в которую сел watcher — чтобы держать её позади игрока
        int sailTicks = 0;
        boolean spawned = false;
    }

    /**
     * Keyed by player UUID. The shown code touches it only from the server tick callback.
     */
    private static final Map<UUID, Follower> followers = new HashMap<>();

    /** Сколько тиков игрок должен плыть, чтобы фигура появилась. */
    private static final int SAIL_BEFORE_SPAWN = 60; // ~3 сек
    /** На каком расстоянии фигура садится позади. */
    private static final double FOLLOW_DISTANCE = 6.0;

    public static void register() {
        // While the happy world is active, the whole pass is skipped and existing followers are
        // left as they are.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (DetectiveEnding.isHappyWorldActive()) return;
            for (class_3218 world : server.method_3738()) {
                for (class_3222 player : world.method_18456()) {
                    tickPlayer(world, player);
                }
            }
            // Runs after all players have been ticked, once per server tick.
            cleanup(server);
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Событие 'фигура в лодке' активно.");
    }

    private static void tickPlayer(class_3218 world, class_3222 player) {
        UUID id = player.method_5667();
        // Both conditions on the vehicle must hold on every tick. The first tick either fails
        // removes the follower entry, so sailTicks starts again from zero next time.
        boolean inBoat = player.method_5854() instanceof class_1690
                && player.method_5854().method_5799();

        if (!inBoat) {
            // Сошёл или ушёл — убираем наблюдателя и лодку
            Follower f = followers.remove(id);
            if (f != null) {
                if (f.entity != null && !f.entity.method_31481()) f.entity.method_31472();
                if (f.boat != null && !f.boat.method_31481()) f.boat.method_31472();
            }
            return;
        }

        Follower f = followers.computeIfAbsent(id, k -> new Follower());
        f.sailTicks++;

        // If spawnBehind returns early, spawned stays false and the spawn is retried on the next
        // tick.
        if (!f.spawned && f.sailTicks >= SAIL_BEFORE_SPAWN) {
            spawnBehind(world, player, f);
        }

        if (f.spawned && f.entity != null && !f.entity.method_31481()) {
            keepBehind(player, f);

            // Триггер: игрок смотрит на фигуру
            if (isLookingAt(player, f.entity)) {
                triggerScare(world, player, f);
            }
        }
    }

    /** Спавнит лодку + WatcherEntity позади игрока и сажает его. */
    private static void spawnBehind(class_3218 world, class_3222 player, Follower f) {
        class_243 behind = behindPos(player, FOLLOW_DISTANCE);

        // Ставим лодку
        class_1690 boat = class_1299.field_6121.method_5883(world);
        if (boat == null) return;
        boat.method_47884(class_1690.class_1692.field_7727);
        boat.method_5808(behind.field_1352, behind.field_1351, behind.field_1350,
                player.method_36454(), 0f);
        boat.method_5875(false);
        world.method_8649(boat);

        // Ставим WatcherEntity
        WatcherEntity w = ModEntities.WATCHER.method_5883(world);
        // The boat is already in the world by now, so it is discarded to avoid leaving an empty
        // boat behind.
        if (w == null) { boat.method_31472(); return; }
        // Сразу без фазы ухода — она стоит на месте и смотрит
        w.setVanishDistance(0); // не уходит сам, остаётся до взгляда игрока
        w.method_5971();
        w.method_5808(behind.field_1352, behind.field_1351, behind.field_1350,
                player.method_36454(), 0f);
        w.method_5875(true);
        world.method_8649(w);

        // Сажаем фигуру в лодку
        w.method_5873(boat, true);

        // State is set only after both the boat and the figure are in the world.
        f.entity = w;
        f.boat = boat;
        f.spawned = true;
    }

    /** Держит лодку с фигурой позади игрока. */
    private static void keepBehind(class_3222 player, Follower f) {
        class_243 behind = behindPos(player, FOLLOW_DISTANCE);
        if (f.boat != null && !f.boat.method_31481()) {
            f.boat.method_5808(behind.field_1352, behind.field_1351, behind.field_1350,
                    player.method_36454(), 0f);
            // The boat is placed by position every tick, not steered, and its velocity is cleared
            // so it cannot drift away between placements.
            f.boat.method_18800(0, 0, 0);
        }
        if (f.entity != null && !f.entity.method_31481()) {
            // The figure takes the player's yaw. Standing behind the player, it therefore faces
            // the player's back.
            f.entity.method_36456(player.method_36454());
            f.entity.method_5636(player.method_36454());
            f.entity.method_5847(player.method_36454());
        }
    }

    /**
     * Takes the point dist blocks opposite the player's facing, at the player's own height.
     * Example: a player at (0, 64, 0) with yaw 0 and dist 6 gives (0, 64, -6).
     */
    private static class_243 behindPos(class_3222 player, double dist) {
        float yaw = player.method_36454();
        double rad = Math.toRadians(yaw);
        double bx = player.method_23317() + Math.sin(rad) * dist;
        double bz = player.method_23321() - Math.cos(rad) * dist;
        return new class_243(bx, player.method_23318(), bz);
    }

    /** Смотрит ли игрок в сторону фигуры. */
    private static boolean isLookingAt(class_3222 player, WatcherEntity w) {
        // Only horizontal direction counts; pitch and blocks in between are ignored. Example: a
        // figure at dx 0, dz -6 gives angleTo 180, so a player with yaw 0 is not looking and one
        // with yaw 180 is.
        double dx = w.method_23317() - player.method_23317();
        double dz = w.method_23321()  - player.method_23321();
        double angleTo = Math.toDegrees(Math.atan2(-dx, dz));
        double diff = class_3532.method_15338(angleTo - player.method_36454());
        // 70 degrees either side of the facing, a 140 degree cone.
        return Math.abs(diff) < 70; // 140 градусов «в поле зрения»
    }

    /** Триггер: игрок смотрит — сразу возвращаем его на спавн, уничтожаем фигуру. */
    private static void triggerScare(class_3218 world, class_3222 player, Follower f) {
        // Убираем фигуру и лодку
        if (f.entity != null && !f.entity.method_31481()) {
            f.entity.method_31472();
        }
        if (f.boat != null && !f.boat.method_31481()) {
            f.boat.method_31472();
        }
        // The entry is removed here, so f must not be used after this call returns.
        followers.remove(player.method_5667());

        // Ссаживаем игрока
        if (player.method_5854() != null) player.method_5848();

        // Короткая слепота
        player.method_6092(new class_1293(class_1294.field_5919, 40, 0, false, false, false));

        // На спавн
        class_2338 spawn = world.method_43126();
        // Teleports within the player's current world to that world's spawn block, centred by
        // +0.5. The player is dismounted first, so they arrive on foot.
        player.method_14251(world,
                spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
        // Fall distance and velocity are cleared so no motion from the boat carries over to the
        // spawn.
        player.field_6017 = 0;
        player.method_18800(0, 0, 0);

        player.method_7353(
                class_2561.method_43470("not again").method_27692(class_124.field_1068),
                false);
    }

    /**
     * Drops entries whose figure was removed by other code or whose player is no longer online, and
     * discards what is left of the figure and its boat. Entries that have not spawned yet (entity
     * null) are kept.
     */
    private static void cleanup(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Follower>> it = followers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Follower> e = it.next();
            Follower f = e.getValue();
            if (f.entity != null && (f.entity.method_31481()
                    || server.method_3760().method_14602(e.getKey()) == null)) {
                if (!f.entity.method_31481()) f.entity.method_31472();
                if (f.boat != null && !f.boat.method_31481()) f.boat.method_31472();
                it.remove();
            }
        }
    }
}
