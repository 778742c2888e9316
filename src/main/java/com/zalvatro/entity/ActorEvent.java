/*
 * Runs a scripted encounter per player on the server, as a small state machine kept in a list of
 * sessions, with at most one session per player. Every 1200 server ticks each eligible player gets
 * a 5% roll to start one, and triggerFor starts one directly. WATCH lasts until the player faces
 * the actor or 600 ticks pass. PAUSE waits 30 ticks, stores the player's position and view, and
 * plays the event sound. STUN_WAIT freezes the player for 40 ticks. APPROACH keeps the player
 * frozen while a new actor walks in, and ends within 4 blocks or after 600 ticks. isStunned
 * reports the two freezing stages to other code.
 */
package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;
import com.zalvatro.DetectiveEnding;
import com.zalvatro.EndingTracker;
import com.zalvatro.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2761;
import net.minecraft.class_2770;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Событие с актором: фигура появляется в 12–20 блоках от игрока, и камера
 * разворачивается на неё. Когда игрок на неё смотрит, она исчезает; после паузы
 * игрок замирает под молнии и смену дня и ночи, а фигура появляется перед ним
 * и подходит вплотную. Событие отмечается в EndingTracker.
 */
public class ActorEvent {

    /**
     * Spawn distance range in blocks; startWatch picks a uniform distance between the two values.
     */
    private static final double SPAWN_MIN = 12;
    private static final double SPAWN_MAX = 20;
    private static final int SPAWN_INTERVAL = 1200;   // раз в минуту
    /**
     * Rolled once per eligible player per interval, so a player starts a session about once every
     * 20 intervals, which is roughly 20 minutes at 20 ticks per second.
     */
    private static final double SPAWN_CHANCE = 0.05;

    /**
     * A session left in NONE is removed by the default branch of tickSessions.
     */
    private enum Stage { NONE, WATCH, PAUSE, STUN_WAIT, APPROACH }

    private static class Session {
        class_3222 player;
        ActorEntity actor;
        Stage stage = Stage.NONE;
        int timer = 0;
        /**
         * Captured at the end of PAUSE. freeze teleports the player back to these values every
         * tick, and chaosDuringStun aims lightning behind the stored yaw.
         */
        double frozenX, frozenY, frozenZ;
        double frozenYaw, frozenPitch;
    }

    /**
     * Shared by the tick handler and isStunned. Entries are added by startWatch, which runs before
     * the iteration in tickSessions, and are removed only through that iterator.
     */
    private static final List<Session> sessions = new ArrayList<>();
    private static int spawnTimer = 0;

    /** Заморожен ли игрок актором. */
    public static boolean isStunned(class_3222 p) {
        for (Session s : sessions)
            if (s.player == p && (s.stage == Stage.STUN_WAIT || s.stage == Stage.APPROACH)) return true;
        return false;
    }

    public static void register() {
        // Spawn attempts run before the session ticks, so a session created this tick gets its
        // first tick (timer 1) within the same server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            spawnTimer++;
            if (spawnTimer >= SPAWN_INTERVAL) {
                spawnTimer = 0;
                trySpawn(server);
            }
            tickSessions();
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Событие actor активно.");
    }

    // ============================================================
    //  СПАВН (не в happy world, не в THE_HOUSE_BAD и THE_CEMETERY)
    // ============================================================
    private static void trySpawn(MinecraftServer server) {
        if (DetectiveEnding.isHappyWorldActive()) return;
        for (class_3218 world : server.method_3738()) {
            class_5321<class_1937> key = world.method_27983();
            if (key == ZalvaTro.THE_HOUSE_BAD || key == ZalvaTro.THE_CEMETERY) continue;
            for (class_3222 player : world.method_18456()) {
                // Players who already have a session are skipped, which keeps each player to at
                // most one session.
                if (hasSession(player)) continue;
                if (world.method_8409().method_43058() < SPAWN_CHANCE) startWatch(world, player);
            }
        }
    }

    public static void triggerFor(class_3222 player) {
        if (hasSession(player)) return;
        // Bypasses the interval, the chance roll, the happy-world check and the dimension checks;
        // only an existing session stops it.
        startWatch(player.method_51469(), player);
    }

    private static boolean hasSession(class_3222 p) {
        for (Session s : sessions) if (s.player == p) return true;
        return false;
    }

    /**
     * Ставит фигуру на поверхность в 12–20 блоках от игрока в случайном
     * направлении (до 12 попыток) и сразу разворачивает на неё камеру игрока.
     */
    private static void startWatch(class_3218 world, class_3222 player) {
        int x = 0, z = 0, y = 0;
        boolean found = false;
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = world.method_8409().method_43058() * Math.PI * 2;   // ЛЮБОЙ угол (даже сзади)
            double dist = SPAWN_MIN + world.method_8409().method_43058() * (SPAWN_MAX - SPAWN_MIN);
            // Casting to int truncates toward zero, so a target x of -3.4 picks column -3, not -4.
            int tx = (int) (player.method_23317() + Math.cos(angle) * dist);
            int tz = (int) (player.method_23321() + Math.sin(angle) * dist);
            // The chunk holding that column is requested first, so the heightmap query that
            // follows reads that column's terrain.
            world.method_22350(new class_2338(tx, 64, tz));
            int ty = world.method_8624(class_2902.class_2903.field_13203, tx, tz);
            class_2338 pos = new class_2338(tx, ty, tz);
            // Пропускаем незагруженные чанки и точки, над которыми что-то выше одного блока.
            if (!world.method_8311(pos)) continue;
            // The second heightmap may be at most one above the first. With ty 70, a value of 70
            // or 71 is accepted and 72 is rejected.
            if (world.method_8624(class_2902.class_2903.field_13202, tx, tz) <= ty + 1) {
                x = tx; z = tz; y = ty; found = true; break;
            }
        }
        // After 12 failed attempts nothing spawns and no session is created, so the player waits
        // for a later roll.
        if (!found) return;

        ActorEntity actor = ModEntities.ACTOR.method_5883(world);
        if (actor == null) return;
        actor.setPhase(ActorEntity.Phase.WATCH);
        actor.method_5971();
        // The actor is centred on the block, at x+0.5 and z+0.5, with yaw and pitch 0.
        actor.method_5808(x + 0.5, y, z + 0.5, 0, 0);
        world.method_8649(actor);

        // Сразу поворачиваем камеру игрока на фигуру — yaw + pitch.
        double dx = (x + 0.5) - player.method_23317();
        double dz = (z + 0.5) - player.method_23321();
        // Uses the same atan2(-dx, dz) form as isPlayerLookingAt, so once the player's yaw matches
        // this value, the WATCH check passes on the next session tick. An actor straight along +x
        // (dx 10, dz 0) gives a yaw of -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Aims one block above the actor's feet relative to eye height. The sign is flipped
        // because pitch is positive when looking down: an actor 2 blocks below eye level gives a
        // positive pitch.
        double dy = (y + 1.0) - player.method_23320();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horiz));
        // Teleporting to the player's own coordinates changes only the view.
        player.field_13987.method_14363(player.method_23317(), player.method_23318(), player.method_23321(), yaw, pitch);

        Session s = new Session();
        s.player = player;
        s.actor = actor;
        s.stage = Stage.WATCH;
        s.timer = 0;
        sessions.add(s);
    }

    // ============================================================
    //  ТИКИ СЕССИЙ
    // ============================================================
    private static void tickSessions() {
        // An explicit iterator is needed because several branches remove the current session in
        // the middle of the loop.
        Iterator<Session> it = sessions.iterator();
        while (it.hasNext()) {
            Session s = it.next();
            // A removed or dead player ends the session at once; any live actor is discarded and
            // the stage logic is skipped.
            if (s.player.method_31481() || !s.player.method_5805()) {
                if (s.actor != null && !s.actor.method_31481()) s.actor.method_31472();
                it.remove();
                continue;
            }
            // timer counts ticks within the current stage; every stage change resets it to 0.
            s.timer++;

            switch (s.stage) {
                case WATCH -> {
                    if (s.actor == null || s.actor.method_31481()) { it.remove(); continue; }
                    if (isPlayerLookingAt(s.player, s.actor)) {
                        s.actor.method_31472();   // исчезает, как только на неё посмотрели
                        s.actor = null;
                        s.stage = Stage.PAUSE;
                        s.timer = 0;
                    }
                    // This check also runs on the tick the actor was seen, but the timer was just
                    // reset to 0 then, so only an actor that goes unseen for 600 ticks (30
                    // seconds) is dropped.
                    if (s.timer > 600) { if (s.actor != null && !s.actor.method_31481()) s.actor.method_31472(); it.remove(); }
                }
                case PAUSE -> {
                    if (s.timer >= 30) {
                        // Запоминаем позицию и взгляд, запускаем звук события
                        s.frozenX = s.player.method_23317();
                        s.frozenY = s.player.method_23318();
                        s.frozenZ = s.player.method_23321();
                        s.frozenYaw = s.player.method_36454();
                        s.frozenPitch = s.player.method_36455();
                        s.player.method_17356(ModSounds.ACTOR_EVENT, class_3419.field_15251, 1f, 1f);
                        // Marks "actor" for this player's id when the stun begins, once per
                        // session.
                        EndingTracker.get(s.player.method_5682()).mark(s.player.method_5667(), "actor");
                        s.stage = Stage.STUN_WAIT;
                        s.timer = 0;
                    }
                }
                case STUN_WAIT -> {
                    freeze(s);
                    // After 40 ticks the actor spawns in front. If spawnInFront returns without an
                    // actor, the stage still advances and APPROACH ends the session on its null
                    // check.
                    if (s.timer >= 40) { spawnInFront(s); s.stage = Stage.APPROACH; s.timer = 0; }
                }
                case APPROACH -> {
                    freeze(s);
                    // Фигура подходит, пока не окажется в 4 блоках или не выйдет время.
                    if (s.actor == null || s.actor.method_31481()) { endSession(s); it.remove(); continue; }
                    double d2 = s.actor.method_5858(s.player);
                    // d2 is a squared distance, so 16.0 means 4 blocks.
                    if (d2 <= 16.0) { endSession(s); it.remove(); }
                    else if (s.timer > 600) { endSession(s); it.remove(); }
                }
                default -> it.remove();
            }
        }
    }

    /** Держит игрока на месте с зафиксированной камерой и запускает хаос. */
    private static void freeze(Session s) {
        class_3222 p = s.player;
        // Velocity is cleared and the player is teleported back on every tick, so movement input
        // cannot build up between ticks.
        p.method_18800(0, 0, 0);
        p.field_6037 = true;
        p.field_6017 = 0;
        // телепорт на запомненную позицию держит камеру на одном месте
        p.field_13987.method_14363(s.frozenX, s.frozenY, s.frozenZ,
                (float) s.frozenYaw, (float) s.frozenPitch);
        // The effect lasts 10 ticks at amplifier 10 with particles and icon off. It is reapplied
        // on every frozen tick, so it never lapses during the stun and ends within 10 ticks after
        // it.
        p.method_6092(new class_1293(class_1294.field_5909, 10, 10, false, false, false));
        chaosDuringStun(s);
    }

    /** Хаос во время заморозки: каждые 3 тика у клиента сменяются день и ночь, каждые 12 тиков за спиной бьёт молния. */
    private static void chaosDuringStun(Session s) {
        class_3222 p = s.player;
        class_3218 world = p.method_51469();
        if (s.timer % 3 == 0) {
            // base is the start of the current 24000-tick day. Time 50123 gives base 48000, so the
            // client is sent 66000 for night or 54000 for day.
            long base = world.method_8532() - world.method_8532() % 24000L;
            // Even values of timer/3 mean night. Since the stage timer starts counting at 1, the
            // first packet, at timer 3 (3/3 = 1), sends day, and timer 6 sends night.
            boolean night = (s.timer / 3) % 2 == 0;
            long t = base + (night ? 18000 : 6000);
            // The time is sent only to this player's client; the world's own time is unchanged,
            // and endSession sends the real value back.
            p.field_13987.method_14364(new class_2761(world.method_8510(), t, false));
        }
        if (s.timer % 12 == 0) {
            // The point lies behind the stored yaw, 6 to 13 blocks away. The x and z distances are
            // drawn separately, so it need not fall exactly on the line straight behind.
            float backYaw = (float) (s.frozenYaw + 180.0);
            double rad = Math.toRadians(backYaw);
            double bx = p.method_23317() - Math.sin(rad) * (6 + world.method_8409().method_43048(8));
            double bz = p.method_23321() + Math.cos(rad) * (6 + world.method_8409().method_43048(8));
            world.method_22350(new class_2338((int) bx, 64, (int) bz));
            int by = world.method_8624(class_2902.class_2903.field_13203, (int) bx, (int) bz);
            // A new bolt is created every 12 ticks; the thunder sound below plays even when
            // creation returns null.
            class_1538 bolt = class_1299.field_6112.method_5883(world);
            if (bolt != null) {
                bolt.method_24203(bx, by, bz);
                bolt.method_29498(true);   // визуальная молния, без реального урона
                world.method_8649(bolt);
            }
            // Pitch is 0.8 plus a random float in [0, 1) times 0.3, so it falls between 0.8 and
            // 1.1.
            p.method_17356(class_3417.field_14865, class_3419.field_15252, 1f, 0.8f + world.method_8409().method_43057() * 0.3f);
        }
    }

    /** Появление перед игроком: по направлению взгляда, в 10–15 блоках. */
    private static void spawnInFront(Session s) {
        class_3222 p = s.player;
        class_3218 world = p.method_51469();
        // Only the x and z parts of the unit look vector are used, so a steep pitch shortens the
        // horizontal distance. At a 60° pitch, a 10-block roll lands about 5 blocks away.
        class_243 look = p.method_5828(1f).method_1029();
        double dist = 10 + world.method_8409().method_43058() * 5;
        double tx = p.method_23317() + look.field_1352 * dist;
        double tz = p.method_23321() + look.field_1350 * dist;
        world.method_22350(new class_2338((int) tx, 64, (int) tz));
        // Y comes from the column's heightmap, while x and z keep their fractional values.
        int ty = world.method_8624(class_2902.class_2903.field_13203, (int) tx, (int) tz);

        ActorEntity actor = ModEntities.ACTOR.method_5883(world);
        if (actor == null) return;
        actor.setPhase(ActorEntity.Phase.APPROACH);
        actor.method_5971();
        actor.method_5808(tx, ty, tz, 0, 0);
        world.method_8649(actor);
        s.actor = actor;   // Goal сам ведёт к игроку
    }

    /** Конец: убираем фигуру, глушим звук события и возвращаем клиенту настоящее время мира. */
    private static void endSession(Session s) {
        // The session itself is not removed here; each caller removes it through the iterator
        // right after.
        if (s.actor != null && !s.actor.method_31481()) s.actor.method_31472();
        s.actor = null;
        // Stops the event sound on this client by its id and category.
        s.player.field_13987.method_14364(new class_2770(ModSounds.ACTOR_EVENT_ID, class_3419.field_15251));
        class_3218 w = s.player.method_51469();
        // Resends the world's real time along with a boolean game rule read from the world,
        // replacing the day and night values sent during the stun.
        s.player.field_13987.method_14364(new class_2761(
                w.method_8510(), w.method_8532(),
                w.method_8450().method_8355(class_1928.field_19396)));
    }

    /** Игрок смотрит на актора: по горизонтали в пределах 18°. */
    private static boolean isPlayerLookingAt(class_3222 player, ActorEntity actor) {
        double dx = actor.method_23317() - player.method_23317();
        double dz = actor.method_23321() - player.method_23321();
        double angleToActor = Math.toDegrees(Math.atan2(-dx, dz));
        // The difference is wrapped to -180..180 so angles across the seam compare correctly. A
        // target of -175 against a yaw of 170 gives -345, which wraps to 15, so it counts.
        double diff = class_3532.method_15338(angleToActor - player.method_36454());
        // Only yaw is compared; pitch and any blocks between the player and the actor are not
        // considered.
        return Math.abs(diff) < 18.0;
    }
}
