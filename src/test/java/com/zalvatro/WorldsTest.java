/*
 * Drives the mod's worlds through console commands and checks the printed output. Sleeping moves
 * players between worlds by chance, and portal blocks teleport on touch or use under a cooldown
 * kept for each kind. Each world's setup (missing-template reports, placed beds and portals,
 * spawned figures, timed evictions) is read back through block, entity and log lines. Random
 * outcomes are checked against ranges that are wide for the stated chances, and retry loops bound
 * how long a random event is awaited. logged pulls coordinates out of log lines, and men counts
 * wooden men in an entities listing.
 */
package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 11: sleeping between worlds, the portals and the mod's own worlds, played from the console. */
class WorldsTest {
    /**
     * LEFT is printed each time the mod handles the sleep; RIGHT is printed when vanilla sleep
     * goes ahead with no teleport.
     */
    private static final String LEFT = "[sleep] Left[field_7531]", RIGHT = "[sleep] Right[INSTANCE]";
    /**
     * These are the spawn points of the two worlds that most sleeps and portals lead to, matched
     * as printed teleport lines.
     */
    private static final String TO_FORGOTTEN = "[teleport] zalvatro:forgotten_world 0.5 68.0 0.5";
    private static final String TO_OVERWORLD = "[teleport] minecraft:overworld 0.5 64.0 0.5";

    /** Job 5: the overworld sends a sleeper on to the forgotten world, that one to the_cobble, and the_cobble back. */
    @Test
    void sleepingLeadsFromWorldToWorld() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            String out = "";
            // Up to 12 overworld sleeps are tried. Each either stays (RIGHT, no teleport) or moves
            // on to the forgotten world (LEFT). At 75% per try, twelve misses in a row have a
            // chance of about 6e-8.
            for (int i = 0; i < 12 && !out.contains("[teleport]"); i++) {
                out = game.send("sleep 0 64 0");
                assertTrue(out.contains(RIGHT) && !out.contains("[teleport]") || out.contains(LEFT) && out.contains(TO_FORGOTTEN), out);
            }
            // Arriving in the forgotten world gives 100 ticks (5 s) of slow falling.
            assertTrue(out.contains("[effect] +slow_falling 100 0"), out);
            out = "";
            // In the forgotten world every sleep prints LEFT, even one that stays. At 20% per try,
            // 70 tries miss the_cobble with a chance of about 1.7e-7.
            for (int i = 0; i < 70 && !out.contains("[teleport]"); i++) {
                out = game.send("sleep 0 60 0");
                assertTrue(out.contains(LEFT), out);
            }
            assertTrue(out.contains("[teleport] zalvatro:the_cobble 7.5 5.0 7.5"), out);
            out = game.send("sleep 7 5 7");
            // From the_cobble, a sleep leads to either the overworld or the forgotten world.
            assertTrue(out.contains(LEFT) && (out.contains(TO_OVERWORLD) || out.contains(TO_FORGOTTEN)), out);
        }
    }

    /** Overworld 75% on, forgotten world 20% on, the_cobble half and half back; elsewhere vanilla sleep goes ahead. */
    @Test
    void sleepChancesByWorld() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "seed 7");
            int on = 0;
            for (int i = 0; i < 400; i++) {
                // Each try resets to the overworld first, so every sample starts from the same
                // world whatever the last sleep did.
                String out = game.send("/zalvatro dimension overworld", "sleep 0 64 0");
                if (out.contains(TO_FORGOTTEN)) on++;
                assertTrue(out.contains(out.contains(TO_FORGOTTEN) ? LEFT : RIGHT), out);
            }
            // 400 tries at 75% average 300 with a standard deviation of about 8.7, so 250-350
            // allows about ±5.8 sd.
            assertTrue(on >= 250 && on <= 350, "overworld to forgotten world " + on + "/400");
            on = 0;
            for (int i = 0; i < 400; i++) {
                String out = game.send("/zalvatro dimension forgotten_world", "sleep 0 60 0");
                if (out.contains("[teleport] zalvatro:the_cobble")) on++;
                assertTrue(out.contains(LEFT), out);
            }
            // 20% of 400 is 80 with an sd of 8, so 40-125 allows -5 to +5.6 sd.
            assertTrue(on >= 40 && on <= 125, "forgotten world to the_cobble " + on + "/400");
            on = 0;
            for (int i = 0; i < 200; i++) {
                String out = game.send("/zalvatro dimension the_cobble", "sleep 7 5 7");
                if (out.contains(TO_OVERWORLD)) on++;
                assertTrue(out.contains(LEFT) && (out.contains(TO_OVERWORLD) || out.contains(TO_FORGOTTEN)), out);
            }
            // Half of 200 is 100 with an sd of about 7.1, so 65-135 allows about ±4.9 sd.
            assertTrue(on >= 65 && on <= 135, "the_cobble to the overworld " + on + "/200");
            // The wooden world keeps vanilla sleep: RIGHT is printed and the player does not move.
            String out = game.send("/zalvatro dimension wooden_world", "sleep 0 71 0");
            assertTrue(out.contains(RIGHT), out);
        }
    }

    /** In the_cobble a complete "chat" path gives ending 4 (first, even with "actor" too), a complete "actor" path ending 6. */
    @Test
    void cobbleSleepEndsTheGameWhenAPathIsComplete() throws Exception {
        try (Game game = new Game()) {
            // Steve completes both paths, first by chatting and then through the actor event's
            // sound. The chat path wins and sends him to among_void with its music.
            game.send("join Steve", "tick", "say hello", "/zalvatro event actor");
            assertTrue(game.send("tick 40").contains("[sound] zalvatro:actor_event"));
            String out = game.send("/zalvatro dimension the_cobble", "sleep 7 5 7");
            assertTrue(out.contains("[teleport] zalvatro:among_void 0.5 1.0 0.5"), out);
            assertTrue(out.contains("[sound] zalvatro:among_them_music") && out.contains(LEFT), out);

            // Alex has only the actor path, so his cobble sleep returns him to the overworld with
            // the monster sound.
            game.send("join Alex", "tick", "/zalvatro event actor");
            assertTrue(game.send("tick 40").contains("[sound] zalvatro:actor_event"));
            out = game.send("/zalvatro dimension the_cobble", "sleep 7 5 7");
            assertTrue(out.contains(TO_OVERWORLD) && out.contains("[sound] zalvatro:henny_monster_ambient") && out.contains(LEFT), out);
        }
    }

    /** Job 6: each portal block, touched or used, leads to its world. */
    @Test
    void portalsLeadToTheirWorlds() throws Exception {
        try (Game game = new Game()) {
            // The party portal works by contact: the player stands in its block and ticks pass,
            // with no use command.
            game.send("join Steve", "tick", "place zalvatro:party_portal 3 64 3", "tp 3.5 64 3.5");
            String out = game.send("tick", "tick");
            assertTrue(out.contains("[teleport] zalvatro:party 4.5 65.0 6.5"), out);
            out = game.send("place zalvatro:madness_portal 10 65 10", "use 10 65 10", "tick");
            assertTrue(out.contains("[teleport] zalvatro:madness 4.5 72.0 0.5"), out);
            // In the madness world, (30, 65, 0) is a madness exit (see madnessRoad). Using it
            // sends the player to one of four worlds, and any of the four passes.
            out = game.send("use 30 65 0", "tick");
            assertTrue(Pattern.compile("\\[teleport] zalvatro:(forgotten_world|the_cobble|wooden_world|party) ").matcher(out).find(), out);

            game.send("/zalvatro dimension wooden_world", "place zalvatro:wooden_portal 3 71 3");
            assertTrue(game.send("use 3 71 3", "tick").contains(TO_FORGOTTEN));
            game.send("/zalvatro dimension overworld", "place zalvatro:another_portal 5 64 5");
            assertTrue(game.send("use 5 64 5", "tick").contains("[teleport] zalvatro:another "));
            game.send("/zalvatro dimension overworld", "place zalvatro:forgotten_portal 5 64 7");
            // With no tick in between, the teleport is already printed by the use itself.
            assertTrue(game.send("use 5 64 7").contains(TO_FORGOTTEN));
        }
    }

    /** A second use of a portal within 1.5 s does nothing, each kind counting apart; the forgotten portal has no cooldown. */
    @Test
    void portalCooldown() throws Exception {
        // These five kinds have the 1.5 s cooldown; they are placed two blocks apart along x from
        // 10 so none overlaps another.
        String[] portals = {"party_portal", "madness_portal", "madness_exit", "wooden_portal", "another_portal"};
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            for (int i = 0; i < portals.length; i++) {
                game.send("/zalvatro dimension overworld", "place zalvatro:" + portals[i] + " " + (10 + 2 * i) + " 64 10");
                String use = "use " + (10 + 2 * i) + " 64 10";
                // Two uses in a row give one teleport, so the second falls inside the cooldown.
                // The next kind still teleports at once, which shows that the kinds do not share a
                // cooldown.
                assertEquals(1, Game.lines(game.send(use, use, "tick"), "[teleport] zalvatro:").size(), portals[i]);
            }
            // 1.6 s of wall-clock time passes with no ticks, just over 1.5 s, so the cooldown is
            // measured in real time, not game ticks.
            Thread.sleep(1600);
            for (int i = 0; i < portals.length; i++) {
                // Each use needs the player back in the overworld, where the portals stand.
                game.send("/zalvatro dimension overworld");
                assertEquals(1, Game.lines(game.send("use " + (10 + 2 * i) + " 64 10", "tick"), "[teleport] zalvatro:").size(), portals[i]);
            }

            game.send("/zalvatro dimension forgotten_world", "place zalvatro:forgotten_portal 10 60 10");
            // Two uses give two teleports to the_cobble: the forgotten portal has no cooldown.
            assertEquals(2, Game.lines(game.send("use 10 60 10", "use 10 60 10", "tick"), "[teleport] zalvatro:the_cobble").size());
            // The forgotten portal's target depends on the world: from the_cobble it leads to the
            // forgotten world, and from the wooden world to the overworld.
            game.send("place zalvatro:forgotten_portal 10 5 10");
            assertTrue(game.send("use 10 5 10").contains(TO_FORGOTTEN));
            game.send("/zalvatro dimension wooden_world", "place zalvatro:forgotten_portal 10 71 10");
            assertTrue(game.send("use 10 71 10").contains(TO_OVERWORLD));
        }
    }

    /** Job 7: missing templates are reported, George appears 40 to 50 blocks away and leaves lightning and a sign when approached. */
    @Test
    void forgottenWorldAndGeorge() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // All output is kept so that the missing-template lines, printed while ticking, can be
            // searched afterwards.
            StringBuilder all = new StringBuilder(game.send("/zalvatro dimension forgotten_world", "tp 0.5 60 0.5"));
            // Waits for George with a limit of 170, collecting every round's output into all.
            Game.Entity george = game.tickUntil("zalvatro:george", 170, all);
            assertTrue(all.indexOf("Шаблон forgotten_server не найден") >= 0 && all.indexOf("Шаблон cobble_pyramid не найден") >= 0);
            assertNotNull(george, "no George");
            double d = Math.hypot(george.x() - 0.5, george.z() - 0.5);
            // The check accepts 38-52 blocks from the spawn column.
            assertTrue(d >= 38 && d <= 52, "George at " + d);

            // Stepping to 3 blocks from George along x is close enough to make him leave.
            String out = game.send("tp " + (george.x() + 3) + " 60 " + george.z(), "tick");
            assertTrue(out.contains("[sound] zalvatro:george_spawn"), out);
            assertNull(game.entity("zalvatro:george"));
            Game.Entity bolt = game.entity("minecraft:lightning_bolt");
            // The bolt must strike George's exact last x and z, compared as doubles.
            assertTrue(bolt != null && bolt.x() == george.x() && bolt.z() == george.z(), bolt + " " + george);
            // The sign stands in the block George stood in: x and z floored, y cast to int. Its
            // second line reads "leave".
            out = game.send("block " + (int) Math.floor(george.x()) + " " + (int) george.y() + " " + (int) Math.floor(george.z()));
            assertTrue(out.contains("[block] minecraft:sign sign |leave||"), out);
        }
    }

    /** Job 8: the_cobble's rooms are reported missing, a red bed and a wooden portal are placed near the player, the ambience loops. */
    @Test
    void cobbleBedsPortalsAndAmbience() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // Entering the_cobble logs that cobble_room is missing and leaves cobblestone at (7,
            // 4, 7), just under the spawn at y 5.
            String out = game.send("/zalvatro dimension the_cobble", "block 7 4 7");
            assertTrue(out.contains("Шаблон cobble_room не найден") && out.contains("[block] minecraft:cobblestone"), out);
            out = game.send("tick 40");
            assertTrue(out.contains("[music] play zalvatro:cobble_ambience"), out);
            // logged reads the bed's coordinates from its log line; it must lie 38-92 blocks from
            // the spawn column (7, 7).
            int[] bed = logged(out, "Красная кровать размещена в ");
            double d = Math.hypot(bed[0] - 7, bed[2] - 7);
            assertTrue(d >= 38 && d <= 92, out);
            String foot = game.send("block " + bed[0] + " 5 " + bed[2]);
            // The block at y 5 must be a red bed with any facing and the given part.
            assertTrue(foot.matches("(?s).*\\[block] minecraft:red_bed\\[facing=\\w+,part=field_12557].*"), foot);
            int[] portal = logged(out, "Деревянный портал размещён в the_cobble в ");
            d = Math.hypot(portal[0] - 7, portal[2] - 7);
            // The portal stands 10-30 blocks from (7, 7) as a column: planks at y 4 and 7 with
            // portal blocks at y 5 and 6.
            assertTrue(d >= 10 && d <= 30, out);
            for (int y = 4; y <= 7; y++) {
                String block = y == 4 || y == 7 ? "minecraft:planks" : "zalvatro:wooden_portal";
                assertTrue(game.send("block " + portal[0] + " " + y + " " + portal[2]).contains("[block] " + block), "y " + y);
            }
            // Leaving the_cobble stops its ambience loop.
            assertTrue(game.send("/zalvatro dimension overworld", "tick").contains("[music] stop zalvatro:cobble_ambience"));
        }
    }

    /** Job 9: the platform, wooden men that freeze while seen, stalk and kill when unseen, a duplicate after a long gaze, portals out. */
    @Test
    void woodenWorldMen() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // Entry drops the player from y 100 with 300 ticks of slow falling. Of the three
            // blocks probed at y 70, two are planks and one is air.
            String out = game.send("/zalvatro dimension wooden_world", "block 0 70 0", "block 2 70 -2", "block 3 70 0");
            assertTrue(out.contains("[teleport] zalvatro:wooden_world 0.5 100.0 0.5") && out.contains("[effect] +slow_falling 300 0"), out);
            assertEquals(2, Game.lines(out, "[block] minecraft:planks").size(), out);
            assertTrue(out.contains("[block] minecraft:air"), out);

            StringBuilder all = new StringBuilder(game.send("tp 0.5 71 0.5"));
            // Waits for a man with a limit of 12; he must appear 18-37 blocks from the player's
            // column.
            Game.Entity man = game.tickUntil("zalvatro:wooden_man", 12, all);
            assertNotNull(man, "no wooden man");
            double d = Math.hypot(man.x() - 0.5, man.z() - 0.5);
            assertTrue(d >= 18 && d <= 37, "man at " + d);
            // The logged black portal lies 98-202 blocks from the origin and is two
            // forgotten-portal blocks stacked.
            int[] portal = logged(all.toString(), "Чёрный портал (в обычный мир) размещён в ");
            assertTrue(Math.hypot(portal[0], portal[2]) >= 98 && Math.hypot(portal[0], portal[2]) <= 202, all.toString());
            out = game.send("block " + portal[0] + " " + portal[1] + " " + portal[2], "block " + portal[0] + " " + (portal[1] + 1) + " " + portal[2]);
            assertEquals(2, Game.lines(out, "[block] zalvatro:forgotten_portal").size(), out);

            // The yaw uses Minecraft's convention: 0 looks along +z and 90 along -x, hence
            // atan2(-dx, dz).
            double yaw = Math.toDegrees(Math.atan2(-(man.x() - 0.5), man.z() - 0.5));
            // After 130 ticks of looking at him, he has moved less than a block, and the long gaze
            // has added a second man to the listing.
            out = game.send("look " + yaw + " 0", "tick 130", "entities");
            Game.Entity still = game.entity(man.id());
            // It takes one step before it sees that it is watched.
            assertTrue(Math.hypot(still.x() - man.x(), still.z() - man.z()) < 1, out);
            assertEquals(2, Game.lines(out, "[entity]").stream().filter(l -> l.contains("zalvatro:wooden_man")).count(), out);

            // Turned away (yaw + 180) for 20 ticks, he closes in by more than 3 blocks; after 100
            // more ticks unseen he kills Steve.
            game.send("look " + (yaw + 180) + " 0", "tick 20");
            Game.Entity moved = game.entity(man.id());
            assertTrue(Math.hypot(moved.x() - 0.5, moved.z() - 0.5) < d - 3, moved.toString());
            out = game.send("tick 100");
            assertTrue(out.contains("[death] Steve: mob_attack"), out);
        }
    }

    /** The gaze counts for each player alone: Alex far off, looking at no man, does not stop Steve's duplicate. */
    @Test
    void woodenManDuplicateWhileAnotherPlayerLooksAway() throws Exception {
        try (Game game = new Game()) {
            // Both in the wooden world from the same tick, so the shared spawn timer rolls on Steve's turn, every 100 ticks.
            game.send("join Alex", "tick", "/zalvatro dimension wooden_world", "tp 1000.5 70 1000.5");
            game.send("join Steve", "/zalvatro dimension wooden_world", "tp 0.5 71 0.5");
            Game.Entity man = null;
            // Up to 24 rounds of 100 ticks wait for a man near Steve.
            for (int i = 0; i < 24 && man == null; i++) {
                game.send("tick 100");
                man = game.entity("zalvatro:wooden_man");
            }
            assertNotNull(man, "no wooden man");
            double yaw = Math.toDegrees(Math.atan2(-(man.x() - 0.5), man.z() - 0.5));
            // A gaze of 119 ticks plus one more gives exactly one more man, even though Alex looks
            // at none.
            long gazed = men(game.send("look " + yaw + " 0", "tick 119", "entities"));
            assertEquals(gazed + 1, men(game.send("tick", "entities")));
        }
    }

    /**
     * Counts only the [entity] lines naming zalvatro:wooden_man.
     */
    private static long men(String entities) {
        return Game.lines(entities, "[entity]").stream().filter(l -> l.contains("zalvatro:wooden_man")).count();
    }

    /** Job 10: missing rooms reported, darkness, scares, then after 60 s "This is not for you." and the forgotten world. */
    @Test
    void partyScaresAndEvicts() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // After 499 ticks in the party, the missing toilet_party template is logged and 60
            // ticks of darkness are applied. The stopsound check only confirms that no party-music
            // cut happened in this stretch, since scares are counted separately below.
            String out = game.send("/zalvatro dimension party", "tick 499");
            assertTrue(out.contains("Шаблон toilet_party не найден") && out.contains("[effect] +darkness 60 0"), out);
            assertFalse(out.contains("[stopsound]"), out);
            // 499 + 700 = 1199 ticks. The 1200th (60 s) prints "This is not for you." without
            // moving the player, and the 1201st sends him to the forgotten world.
            String stay = game.send("tick 700");
            out = game.send("tick");
            assertTrue(out.contains("[chat] This is not for you.") && !out.contains("[teleport]"), out);
            assertTrue(game.send("tick").contains(TO_FORGOTTEN));
            // A second visit of 1199 ticks adds to the sample. Across both stays, 1-4 scares must
            // show, each one cutting the party music and playing one matching sound.
            stay += game.send("/zalvatro dimension party", "tick 1199");
            int scares = Game.lines(stay, "[stopsound] zalvatro:party_music").size();
            assertTrue(scares >= 1 && scares <= 4, stay);
            assertEquals(scares, Game.lines(stay, "[sound] minecraft:field_14564 ").size(), stay);
        }
    }

    /** Job 11: the road with barriers and crops, exits every 80 blocks, signs now and then, figures far along the road. */
    @Test
    void madnessRoad() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // Probes the road's cross-section at x 0 and blocks at its exits; the nine results are
            // compared in order as one text.
            String out = game.send("/zalvatro dimension madness", "block 0 64 -1", "block 0 64 1", "block 0 65 2", "block 0 104 -2",
                    "block 0 105 -2", "block 0 65 3", "block 30 65 0", "block -46 65 0", "block 29 65 0");
            assertEquals("""
                    [block] minecraft:field_10194
                    [block] minecraft:field_10194
                    [block] minecraft:barrier
                    [block] minecraft:barrier
                    [block] minecraft:air
                    [block] minecraft:crop[age=7]
                    [block] zalvatro:madness_exit
                    [block] zalvatro:madness_exit
                    [block] minecraft:air
                    """, String.join("\n", Game.lines(out, "[block]")) + "\n");

            // After 800 ticks, a reindeer or a watcher must stand 40-80 blocks along x from spawn,
            // at y 65, within 1.5 of the road's centre line.
            game.send("tick 800");
            Game.Entity figure = game.entity("zalvatro:reindeer");
            if (figure == null) figure = game.entity("zalvatro:watcher");
            assertNotNull(figure, "no figure");
            assertTrue(Math.abs(figure.x() - 0.5) >= 40 && Math.abs(figure.x() - 0.5) < 80 && figure.y() == 65 && Math.abs(figure.z()) <= 1.5, figure.toString());

            // Teleports along the road in 97-block steps from 97 to 679, with 20 ticks at each
            // stop; an exit must then stand at x 147.
            for (int x = 97; x <= 679; x += 97) game.send("tp " + x + ".5 72 0.5", "tick 20");
            assertTrue(game.send("block 147 65 0").contains("zalvatro:madness_exit"));
            int signs = 0;
            // Scans the z 1 side from x -48 to 727. Each sign must face rotation 12 and carry one
            // line of lowercase letters, apostrophes or spaces as its second line, with 1-45 signs
            // in all.
            for (int x = -48; x <= 727; x++) {
                String block = game.send("block " + x + " 65 1");
                if (block.contains("sign")) {
                    signs++;
                    assertTrue(block.matches("(?s).*\\[block] minecraft:sign\\[rotation=12] sign \\|[a-z' ]+\\|\\|.*"), block);
                }
            }
            assertTrue(signs >= 1 && signs <= 45, "signs " + signs);
        }
    }

    /** X, Y, Z of the first log line with the prefix followed by X,Y,Z. */
    private static int[] logged(String out, String prefix) {
        // The prefix is quoted so it matches literally; the coordinates must follow it joined by
        // commas with no spaces.
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "(-?\\d+),(-?\\d+),(-?\\d+)").matcher(out);
        assertTrue(m.find(), "not logged: " + prefix);
        // Only the first match is used; when none is found, the assertion above fails the test.
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }
}
