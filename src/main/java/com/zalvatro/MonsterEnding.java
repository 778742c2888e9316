/*
 * Runs a per-player ending: the player is moved to the overworld spawn, surrounded by fake-player
 * victims, and pulled onto them one at a time until none remain. start builds a State, spawns the
 * victims and stores the State in states under the player's UUID. The end-of-tick handler walks a
 * copy of that map and calls tick for each online player. tick either may start a hunt, drags the
 * player toward the hunted victim until it dies, or, once no victims remain, shows a title and
 * tears everything down 160 ticks later. A kill comes from tick or from the player using the
 * hunted entity, both through killVictim.
 */
package com.zalvatro;

import com.zalvatro.entity.FakePlayerEntity;
import com.zalvatro.entity.ModEntities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1324;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

public class MonsterEnding {

    /**
     * Name tags for victims; spawnVictims shuffles a fresh copy on each call, so victims get
     * distinct names while the array holds at least VICTIM_COUNT entries.
     */
    private static final String[] NICKS = {
        "Steve_91","xX_Miner_Xx","Alex2012","CraftKing","DiamondPro",
        "NoobSlayer","BuildMaster","TNT_Lover","RedstoneGuy","Herobrine_fan",
        "Notch_jr","PvP_God","BlockHead","CreeperFan","EnderMan99"
    };

    /**
     * Progress of one player's ending. victims holds UUIDs of spawned fake players still alive,
     * huntTarget is the one being hunted or null between hunts, huntTicks measures the current
     * hunt against the 240-tick limit, and finaleShown with finaleTicks drive the closing title
     * and its delay.
     */
    private static class State {
        boolean active = false;
        List<UUID> victims = new ArrayList<>();
        UUID huntTarget = null;
        int huntTicks = 0;
        boolean finaleShown = false;
        int finaleTicks = 0;
    }

    /**
     * One entry per player from start until the finale removes it; players who are offline keep
     * their entry and are only skipped by the tick handler.
     */
    private static final Map<UUID, State> states = new HashMap<>();
    private static final int VICTIM_COUNT = 6;
    /**
     * Compared with the player's field_6012 counter, so the ambient sound plays whenever that
     * counter is a multiple of 120, every six seconds at 20 ticks per second.
     */
    private static final int AMBIENT_INTERVAL = 120;

    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Only server-side main-hand uses are handled; everything else returns field_5811 so
            // other handlers still get the event.
            if (world.method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            State st = states.get(sp.method_5667());
            if (st == null || !st.active) return class_1269.field_5811;
            if (st.huntTarget == null) return class_1269.field_5811;
            // Using any entity but the current target is passed on; using the target kills it at
            // once and returns field_5812 instead.
            if (!entity.method_5667().equals(st.huntTarget)) return class_1269.field_5811;
            killVictim(sp, st, entity);
            return class_1269.field_5812;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (states.isEmpty()) return;
            // Iterates over a copy because tick can remove the player's own entry during the
            // finale, which would break iteration over the live map.
            for (var e : new HashMap<>(states).entrySet()) {
                // A player not currently on the server yields null, so their ending pauses until
                // they return.
                class_3222 player = server.method_3760().method_14602(e.getKey());
                if (player == null) continue;
                tick(player, e.getValue());
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Концовка 'They don't know' (6) активна.");
    }

    /**
     * Starts the ending for one player, replacing any earlier state for that UUID. The player is
     * moved first because spawnVictims places victims around the player's current position, which
     * must already be the spawn point.
     */
    public static void start(class_3222 player) {
        MinecraftServer server = player.method_5682();
        class_3218 ow = server.method_30002();
        if (ow == null) return;
        class_2338 sp = ow.method_43126();
        int sx = sp.method_10263();
        int sz = sp.method_10260();
        // Height comes from the heightmap at the spawn x and z, so the player lands on the surface
        // of that column.
        int sy = ow.method_8624(class_2902.class_2903.field_13203, sx, sz);
        player.method_14251(ow, sx + 0.5, sy, sz + 0.5, player.method_36454(), player.method_36455());
        // Fall distance and velocity are cleared so nothing from before the teleport carries over.
        player.field_6017 = 0;
        player.method_18800(0, 0, 0);

        State st = new State();
        st.active = true;
        spawnVictims(ow, player, st);
        MonsterEndingSkin.setMonster(player.method_5667(), true);
        states.put(player.method_5667(), st);
        applyMonsterEffects(player);
        player.method_17356(ModSounds.HENNY_MONSTER_AMBIENT, class_3419.field_15250, 0.8f, 1.0f);
    }

    /**
     * Adds two effects lasting Integer.MAX_VALUE ticks, the first at amplifier 9, each with its
     * three display flags off. It then sets invulnerable, refills health and calls method_5639
     * with 100000. The finale in tick undoes each of these.
     */
    private static void applyMonsterEffects(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5907, Integer.MAX_VALUE, 9, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5918, Integer.MAX_VALUE, 0, false, false, false));
        player.method_5684(true);
        player.method_6033(player.method_6063());
        player.method_5639(100000);
    }

    /**
     * Health is set back to the current maximum every tick, so the player stays full both during a
     * hunt, when the maximum is 2, and outside it, when it is 20. The three branches below are
     * exclusive and each returns: finale when no victims are left, chase while a target is set,
     * otherwise a chance to start a hunt.
     */
    private static void tick(class_3222 player, State st) {
        if (!st.active) return;
        class_3218 world = player.method_51469();
        player.method_6033(player.method_6063());
        // Whenever the value read by method_20802 drops below 20 it is set again from 100000, so
        // it never runs out while the ending lasts.
        if (player.method_20802() < 20)
            player.method_5639(100000);

        if (player.field_6012 % AMBIENT_INTERVAL == 0)
            player.method_17356(ModSounds.HENNY_MONSTER_AMBIENT, class_3419.field_15250, 0.8f, 1.0f);

        if (st.victims.isEmpty()) {
            if (!st.finaleShown) {
                st.finaleShown = true;
                st.finaleTicks = 0;
                // Title timing in ticks is 20 fade-in, 140 held and 20 fade-out; it is sent once
                // because finaleShown is set just before.
                player.field_13987.method_14364(new class_5905(20, 140, 20));
                player.field_13987.method_14364(new class_5904(
                    class_2561.method_43471("zalvatro.det.title6").method_27692(class_124.field_1079)));
                player.field_13987.method_14364(new class_5903(
                    class_2561.method_43471("zalvatro.det.sub6").method_27692(class_124.field_1061)));
            } else {
                st.finaleTicks++;
                // finaleTicks reaches 160 on the 160th tick after the title tick, which matches 20
                // fade-in plus 140 held, so the teardown comes as the title starts fading.
                if (st.finaleTicks >= 160) {
                    EndingTracker.get(player.method_5682()).mark(player.method_5667(), "ENDING_MONSTER_6");
                    // The skin flag and what applyMonsterEffects gave are cleared before the state
                    // is removed, so none of them outlives the state.
                    MonsterEndingSkin.setMonster(player.method_5667(), false);
                    player.method_6016(class_1294.field_5907);
                    player.method_6016(class_1294.field_5918);
                    player.method_5684(false);
                    player.method_20803(0);
                    states.remove(player.method_5667());
                    player.field_13987.method_14367(class_2561.method_43470(""));
                }
            }
            return;
        }

        if (st.huntTarget != null) {
            // A missing or removed target ends the hunt without a kill, and its UUID leaves victims.
            class_1297 target = world.method_14190(st.huntTarget);
            if (target == null || target.method_31481()) {
                st.victims.remove(st.huntTarget);
                endHunt(player, st);
                return;
            }
            // Counts only ticks in which the target still exists; the hunt is forced to end once
            // this passes 240.
            st.huntTicks++;
            // Тянем игрока к цели шагами, удерживая взгляд на ней.
            double tx = target.method_23317(), ty = target.method_23320(), tz = target.method_23321();
            double dxl = tx - player.method_23317();
            double dyl = ty - player.method_23320();
            double dzl = tz - player.method_23321();
            double dist = Math.sqrt(dxl*dxl + dyl*dyl + dzl*dzl);
            double horiz = Math.sqrt(dxl*dxl + dzl*dzl);
            // Angles face the target's eye position. For a target straight along +x (dx=1, dz=0)
            // yaw is atan2(-1, 0) = -90 degrees, and a target above the player (dyl > 0) gives a
            // negative pitch.
            float lockYaw =   (float) Math.toDegrees(Math.atan2(-dxl, dzl));
            float lockPitch = (float)(-Math.toDegrees(Math.atan2(dyl, horiz)));

            double speed = 0.9;
            // Past 1.5 blocks horizontally the player moves 0.9 blocks per tick toward the target,
            // since step is always 0.9 when horiz exceeds 1.5, and y is snapped to the target's
            // feet. Within 1.5 blocks only the view is locked. Example: from 11 blocks away, horiz
            // is near 2.0 after about 10 ticks and the victim dies.
            if (horiz > 1.5) {
                double step = Math.min(speed, horiz);
                double nx = player.method_23317() + (dxl / horiz) * step;
                double nz = player.method_23321() + (dzl / horiz) * step;
                double ny = target.method_23318();
                // The new position and locked angles go through the network handler's
                // method_14363. Velocity and fall distance are zeroed after every step so nothing
                // builds up between pulls.
                player.field_13987.method_14363(nx, ny, nz, lockYaw, lockPitch);
                player.method_18800(0, 0, 0);
                player.field_6017 = 0;
            } else {
                player.field_13987.method_14363(
                    player.method_23317(), player.method_23318(), player.method_23321(), lockYaw, lockPitch);
            }
            // Between 1.5 and 2.0 blocks the player moves and the kill happens in the same tick.
            // The 240-tick limit ends a hunt even when the pull never closes the gap.
            if (horiz <= 2.0 || st.huntTicks > 240) {
                killVictim(player, st, target);
            }
            return;
        }

        maybeVictimPlacesWood(world, player, st);
    }

    /**
     * Reached only when no hunt is running. When field_6012 is a multiple of 100 it goes on about
     * half the time, picks a random remaining victim, sets the block at that victim's position to
     * class_2246.field_10161's default state and makes it the hunt target.
     */
    private static void maybeVictimPlacesWood(class_3218 world, class_3222 player, State st) {
        if (player.field_6012 % 100 != 0) return;
        if (world.method_8409().method_43057() > 0.5f) return;
        if (st.victims.isEmpty()) return;
        UUID vid = st.victims.get(world.method_8409().method_43048(st.victims.size()));
        class_1297 v = world.method_14190(vid);
        // A victim gone by other causes (lava, a fall, a mob) leaves the list, so it can still empty.
        if (v == null) { st.victims.remove(vid); return; }
        class_2338 bp = v.method_24515();
        world.method_8501(bp, class_2246.field_10161.method_9564());
        st.huntTarget = vid;
        st.huntTicks = 0;
        // Any playing copy of the kill sound is stopped before it is played again; killVictim
        // stops it the same way when the hunt ends.
        player.field_13987.method_14364(new class_2770(ModSounds.HENNY_MONSTER_KILL_ID, class_3419.field_15250));
        player.method_17356(ModSounds.HENNY_MONSTER_KILL, class_3419.field_15250, 1.0f, 1.0f);
        // During a hunt the base maximum health is 2 and health is set to 1. tick then raises
        // health to that maximum every tick, and endHunt restores 20.
        class_1324 maxHp = player.method_5996(class_5134.field_23716);
        if (maxHp != null) {
            maxHp.method_6192(2.0);
            player.method_6033(1.0f);
        }
        player.method_7353(class_2561.method_43470("").method_27692(class_124.field_1079), true);
    }

    /**
     * Both ends of a hunt, a kill or a vanished target, come through here, so the health base is
     * always put back to 20 once the hunt ends.
     */
    private static void endHunt(class_3222 player, State st) {
        st.huntTarget = null;
        st.huntTicks = 0;
        class_1324 maxHp = player.method_5996(class_5134.field_23716);
        if (maxHp != null) maxHp.method_6192(20.0);
        player.method_6033(20.0f);
    }

    /**
     * Removes the entity from the world, drops its UUID from victims and ends the hunt. If this
     * was the last victim, the next tick begins the finale.
     */
    private static void killVictim(class_3222 player, State st, class_1297 victim) {
        UUID id = victim.method_5667();
        victim.method_31472();
        st.victims.remove(id);
        player.field_13987.method_14364(new class_2770(ModSounds.HENNY_MONSTER_KILL_ID, class_3419.field_15250));
        endHunt(player, st);
    }

    /**
     * Places up to VICTIM_COUNT fake players at random angles, 8 to 20 blocks horizontally from
     * the player, each on top of its column at the block centre. Example: angle 0 and distance 10
     * puts one 10 blocks along +x. A null from method_5883 skips that victim, so fewer may spawn,
     * and only spawned ones enter victims.
     */
    private static void spawnVictims(class_3218 world, class_3222 player, State st) {
        Random r = new Random();
        List<String> pool = new ArrayList<>(Arrays.asList(NICKS));
        Collections.shuffle(pool, r);
        for (int i = 0; i < VICTIM_COUNT; i++) {
            double angle = r.nextDouble() * Math.PI * 2;
            double dist  = 8 + r.nextDouble() * 12;
            int x = (int)(player.method_23317() + Math.cos(angle) * dist);
            int z = (int)(player.method_23321() + Math.sin(angle) * dist);
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            FakePlayerEntity fp = ModEntities.FAKE_PLAYER.method_5883(world);
            if (fp == null) continue;
            fp.method_5808(x + 0.5, y, z + 0.5, r.nextFloat() * 360f, 0);
            fp.method_5971();
            // i stays below 6 while the pool holds 15 names, so the modulo never wraps and names
            // stay distinct.
            String nick = pool.get(i % pool.size());
            fp.method_5665(class_2561.method_43470(nick).method_27692(class_124.field_1068));
            fp.method_5880(true);
            world.method_8649(fp);
            st.victims.add(fp.method_5667());
        }
    }
}
