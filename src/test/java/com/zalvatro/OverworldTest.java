package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 13-19: the overworld director, ambient scares, Henny, the actor, the boat watcher, mystery chat, random buildings. */
class OverworldTest {
    /** Joins Steve at spawn (0.5 64 0.5, looking along +z) with the language prompt closed; gives what the join printed. */
    private static String join(Game game) throws Exception {
        return game.send("join Steve", "tick", "click English");
    }

    /** `block` lines for every column of the square around spawn at the ground's top (y 64). */
    private static String scan(Game game, int r) throws Exception {
        List<String> lines = new ArrayList<>();
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) lines.add("block " + x + " 64 " + z);
        return game.send(lines.toArray(String[]::new));
    }

    private static double dist(Game.Entity e, double x, double z) {
        return Math.hypot(e.x() - x, e.z() - z);
    }

    /** The yaw that faces the entity from spawn. */
    private static double yawTo(Game.Entity e) {
        return Math.toDegrees(Math.atan2(-(e.x() - 0.5), e.z() - 0.5));
    }

    // ---- Job 13: the director ----

    @Test
    void torchesThenFiveQuietMinutesThenEventsThenHennyChases() throws Exception {
        try (Game game = new Game()) {
            join(game);
            // The flicker: day and night swap every 3 ticks, the real time (20 ticks on) is back after 20.
            List<String> times = Game.lines(game.send("/zalvatro event flicker", "tick 20"), "[time]");
            assertEquals(List.of("6000", "18000", "6000", "18000", "6000", "18000", "21"), times.stream().map(t -> t.split(" ")[1]).toList());
            // Torches: 3-6 within 30 blocks on the 600th tick (a plank hut of job 19 built then may add its own).
            game.send("look 0 90", "tick 578");
            int before = Game.lines(scan(game, 30), "[block] minecraft:torch").size();
            String built = game.send("tick");
            int torches = Game.lines(scan(game, 30), "[block] minecraft:torch").size() - before;
            assertTrue(torches >= 3 && torches <= 6 + (built.contains("Случайная постройка") ? 1 : 0), "torches " + torches);
            // The director counts the player's overworld ticks; its first pass after 6000 is at tick 6020, its first
            // event 1440-2160 ticks later, Henny's first chase 2400-4800 ticks later.
            StringBuilder events = new StringBuilder();
            int tick = 600, henny = 0;
            while (henny == 0 && tick < 10800) {
                String out = game.send("tick 20", "block 0 64 -3", "entities");
                tick += 20;
                boolean event = out.contains("field_14798") || out.contains("field_14879") || out.contains("george_spawn") || out.contains("planks")
                        || out.contains("zalvatro:watcher") || out.contains("zalvatro:reindeer") || out.contains("[chat] ");
                if (tick < 7440) assertFalse(event, "tick " + tick + ": " + out);
                if (event || out.contains("[time]") || out.contains("zalvatro:actor")) events.append(out);
                if (tick == 8380) events.append(Game.lines(scan(game, 15), "[block] minecraft:sign"));
                if (out.contains("[sound] zalvatro:henny_spawn")) henny = tick;
            }
            assertTrue(events.length() > 0, "no event before Henny");
            assertTrue(henny >= 8400 && henny <= 10800, "Henny at " + henny);
            String chase = game.send("tick 40");
            assertTrue(chase.contains("[chat] YOU SHOULDN'T DO THIS") && chase.contains("[kick] error:burn"), chase);
        }
    }

    @Test
    void leavingTheOverworldOnceKeepsTheDirectorAway() throws Exception {
        try (Game game = new Game()) {
            join(game);
            game.send("/zalvatro dimension the_nether", "tick", "/zalvatro dimension overworld", "look 0 90");
            String out = game.send("tick 11000");
            assertFalse(out.contains("henny_spawn") || out.contains("[kick]") || out.contains("[chat] "), out);
        }
    }

    /**
     * The director's rules, with the player's five random events pinned to the glitch chat so that every event shows as
     * one chat line: the first run 1440-2160 ticks after the grace, then intervals of 90 s less 12 s per five minutes
     * (at least 15 s), each ±20%; one event a run, two from 7 minutes past the grace, three from 15.
     */
    @Test
    void directorIntervalsShrinkAndBurstsGrow() throws Exception {
        try (Game game = new Game()) {
            String joined = join(game);
            UUID steve = UUID.fromString(joined.replaceAll("(?s).*\\[join] Steve (\\S+).*", "$1"));
            pinEvents(game, steve, "GLITCH");
            game.send("/zalvatro event henny false", "tick 19");
            // Passes run every 20 ticks and see the overworld ticks of the tick before: the first after the grace is at 6020.
            int last = 6000, runs = 0;
            for (int tick = 40; tick <= 6000 + 37 * 1200; tick += 20) {
                int lines = Game.lines(game.send("tick 20"), "[chat] ").size();
                if (lines == 0) continue;
                int minutes = (tick - 1 - 6000) / 1200, now = seconds(minutes), then = seconds((last - 1 - 6000) / 1200);
                assertEquals(minutes >= 15 ? 3 : minutes >= 7 ? 2 : 1, lines, "burst at tick " + tick);
                int gap = tick - last;
                assertTrue(gap >= 20 * (now - now / 5) && gap <= 20 * (then + then / 5), "gap " + gap + " at tick " + tick);
                last = tick;
                runs++;
            }
            assertTrue(runs > 40, "runs " + runs);
        }
    }

    /** The director's interval before its ±20% at so many minutes past the grace. */
    private static int seconds(int minutes) {
        return Math.max(15, 90 - minutes / 5 * 12);
    }

    /** Replaces the director's random pick of five events for the player in the running game (in its class loader). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pinEvents(Game running, UUID player, String event) throws Exception {
        ClassLoader game = running.loader();
        Field chosen = Class.forName("com.zalvatro.EventDirector", true, game).getDeclaredField("chosen");
        chosen.setAccessible(true);
        Object ev = Enum.valueOf((Class) Class.forName("com.zalvatro.EventDirector$Ev", true, game), event);
        ((Map<UUID, List<Object>>) chosen.get(null)).put(player, List.of(ev, ev, ev, ev, ev));
    }

    // ---- Job 14: ambient scares ----

    @Test
    void ambientScaresAppearAndGo() throws Exception {
        try (Game game = new Game()) {
            join(game);
            assertTrue(game.send("/zalvatro event peek").contains("[chat] Triggered the peek event."));
            Game.Entity watcher = game.entity("zalvatro:watcher");
            double d = dist(watcher, 0.5, 0.5);
            assertTrue(d >= 6 && d <= 18, "peek at " + d);
            assertTrue(game.send("look " + yawTo(watcher) + " 0", "tick").contains("[sound] minecraft:field_14879"));
            assertNull(game.entity("zalvatro:watcher"));

            String steps = game.send("/zalvatro event footsteps");
            assertEquals(3, Game.lines(steps, "[sound] minecraft:field_14798").size(), steps);
            assertTrue(game.send("/zalvatro event glitch").matches("(?s).*\\[chat] (he is here|01101|look behind you|do not build"
                    + "|i see you|still watching|\\.\\.\\.|why wood)\n.*"));

            game.send("look 0 0", "/zalvatro event phantom_block");
            assertTrue(game.send("tick 99", "block 0 64 -3").contains("[block] minecraft:planks"));
            assertTrue(game.send("tick", "block 0 64 -3").contains("[block] minecraft:air"));
            // Planks put down in another world revert there (while someone is in that world).
            game.send("join Alex", "/zalvatro dimension the_nether", "look 0 0", "/zalvatro event phantom_block");
            assertTrue(game.send("block 0 64 -3").contains("[block] minecraft:planks"));
            assertTrue(game.send("tick 100", "block 0 64 -3").contains("[block] minecraft:air"));
            game.send("leave");

            game.send("/zalvatro event lore_sign");
            assertEquals(List.of("[block] minecraft:sign sign Henny|was here||"), Game.lines(scan(game, 15), "[block] minecraft:sign"));

            game.send("/zalvatro event reindeer");
            Game.Entity reindeer = game.entity("zalvatro:reindeer");
            d = dist(reindeer, 0.5, 0.5);
            assertTrue(d >= 18 && d <= 37, "reindeer at " + d);
            game.send("tp " + reindeer.x() + " 64 " + (reindeer.z() + 13), "tick");
            assertNull(game.entity("zalvatro:reindeer"));
        }
    }

    // ---- Job 15: Henny ----

    @Test
    void woodInTheOverworldWakesHennyWhoBurnsOnce() throws Exception {
        try (Game game = new Game()) {
            join(game);
            String woke = game.send("place planks 3 64 3");
            assertTrue(woke.contains("[sound] zalvatro:henny_spawn") && woke.contains("[effect] +blindness 240 0"), woke);
            assertTrue(game.send("block 3 65 3").contains("minecraft:fire"));
            Game.Entity henny = game.entity("zalvatro:henny");
            assertTrue(game.send("entities").contains("\"hEnny2001\""));
            double d = dist(henny, 0.5, 0.5);
            assertTrue(d >= 8 && d <= 22, "Henny at " + d);
            String chase = game.send("tick 3");
            assertEquals(1, Game.lines(chase, "[chat] YOU SHOULDN'T DO THIS").size(), chase);
            assertTrue(game.send("tick 40").contains("[kick] error:burn"));
            // Caught once: wood now only puts itself out.
            game.send("join Steve", "tick");
            String out = game.send("place planks 6 64 6");
            assertTrue(out.contains("[sound] minecraft:field_15215") && !out.contains("henny_spawn"), out);
            assertTrue(game.send("block 6 64 6").contains("minecraft:air"));
            assertNull(game.entity("zalvatro:henny"));
            // A chased player who leaves takes Henny along.
            game.send("join Alex", "tick", "/zalvatro event henny", "leave", "tick");
            assertNull(game.entity("zalvatro:henny"));
        }
    }

    @Test
    void hennySleepsThroughStoneOtherWorldsAndTheSwitch() throws Exception {
        try (Game game = new Game()) {
            join(game);
            assertFalse(game.send("place cobblestone 3 64 3").contains("henny"));
            game.send("/zalvatro dimension the_nether");
            assertFalse(game.send("place planks 3 -63 3").contains("henny"));
            game.send("/zalvatro dimension overworld");
            assertTrue(game.send("/zalvatro event henny false").contains("[chat] Henny event: off"));
            assertFalse(game.send("place planks 5 64 5").contains("henny"));
            game.send("/zalvatro event henny true");
            assertTrue(game.send("place planks 7 64 7").contains("[sound] zalvatro:henny_spawn"));
        }
    }

    // ---- Job 16: the actor ----

    @Test
    void actorWatchesVanishesFreezesTheViewAndApproaches() throws Exception {
        try (Game game = new Game()) {
            join(game);
            String turned = game.send("/zalvatro event actor");
            Matcher view = Pattern.compile("\\[teleport] 0\\.5 64\\.0 0\\.5 (\\S+) (\\S+)").matcher(turned);
            assertTrue(view.find(), turned);
            Game.Entity actor = game.entity("zalvatro:actor");
            double d = dist(actor, 0.5, 0.5), yaw = Double.parseDouble(view.group(1));
            assertTrue(d >= 10 && d <= 22, "actor at " + d);
            assertEquals(0, Math.sin(Math.toRadians(yaw - yawTo(actor)) / 2), 0.002, "yaw " + yaw);
            // The camera looks at it: it goes on the next tick; 30 ticks later the sound and the frozen flicker.
            game.send("tick");
            assertNull(game.entity("zalvatro:actor"));
            assertFalse(game.send("tick 29").contains("actor_event"));
            assertTrue(game.send("tick").contains("[sound] zalvatro:actor_event"));
            String stun = game.send("tick 40");
            assertTrue(stun.contains("[time] 18000") && stun.contains("[time] 6000") && stun.contains("[sound] minecraft:field_14865"), stun);
            actor = game.entity("zalvatro:actor");
            d = dist(actor, 0.5, 0.5);
            assertTrue(d >= 9.5 && d <= 15.5, "actor back at " + d);
            assertEquals(0, Math.sin(Math.toRadians(yaw - yawTo(actor)) / 2), 0.05, "ahead");
            String end = game.send("tick 601");
            assertTrue(end.matches("(?s).*\\[stopsound] zalvatro:actor_event field_15251\n\\[time] (\\d+) \\(game time \\1\\).*"), end);
        }
    }

    // ---- Job 17: the boat watcher ----

    @Test
    void boatWatcherFollowsAndSendsToSpawnWhenSeen() throws Exception {
        try (Game game = new Game()) {
            join(game);
            game.send("tp 20 64 20", "boat", "tick 59");
            assertNull(game.entity("zalvatro:watcher"));
            game.send("tick");
            assertTrue(game.send("entities").matches("(?s).*minecraft:boat 20\\.0 64\\.0 14\\.0.*zalvatro:watcher 20\\.0 64\\.0 14\\.0.*"));
            String seen = game.send("look 180 0", "tick");
            assertTrue(seen.contains("[effect] +blindness 40 0\n[teleport] minecraft:overworld 0.5 64.0 0.5\n[chat] not again"), seen);
            assertNull(game.entity("zalvatro:watcher"));
            // A sailor who leaves takes the figure and its boat along.
            game.send("join Alex", "tp 40 64 40", "boat", "tick 60");
            assertNotNull(game.entity("zalvatro:watcher"));
            game.send("leave", "tick");
            assertNull(game.entity("zalvatro:watcher"));
        }
    }

    // ---- Job 18: mystery chat ----

    @Test
    void mysteryChatAnswersAfterTwoToThreeSecondsAndHenny2001Kills() throws Exception {
        try (Game game = new Game()) {
            join(game);
            // Case, spaces and punctuation do not count; the answer comes 40-60 ticks later.
            String[][] asked = {{"What are you doing?", "watching"}, {"Что делаешь?", "смотрю"}, {"hello there", null}};
            for (String[] qa : asked) {
                assertTrue(game.send("say " + qa[0]).contains("[chat] <Steve> " + qa[0]));
                assertEquals(List.of(), Game.lines(game.send("tick 39"), "[chat] "), qa[0]);
                assertEquals(qa[1] == null ? List.of() : List.of("[chat] " + qa[1]), Game.lines(game.send("tick 21"), "[chat] "), qa[0]);
            }
            game.send("say henny2001");
            assertFalse(game.send("tick 39").contains("[death]"));
            String died = game.send("tick 21");
            assertTrue(died.contains("[death] Steve") && died.contains("[kick] "), died);
        }
    }

    // ---- Job 19: random buildings ----

    @Test
    void aHutOrARuinRises40To90BlocksAway() throws Exception {
        try (Game game = new Game()) {
            join(game);
            // Every 300 ticks, 60%: sixteen tries all fail with a chance under 1e-6.
            String built = game.send("tick 298");
            for (int i = 0; i < 16 && !built.contains("Случайная"); i++) {
                built = game.send("tick");
                if (!built.contains("Случайная")) assertFalse(game.send("tick 299").contains("Случайная"));
            }
            Matcher at = Pattern.compile("Случайная постройка в (-?\\d+) (-?\\d+) (-?\\d+)").matcher(built);
            assertTrue(at.find(), built);
            int x = Integer.parseInt(at.group(1)), y = Integer.parseInt(at.group(2)), z = Integer.parseInt(at.group(3));
            double d = Math.hypot(x, z);
            assertTrue(d >= 38 && d <= 92, "built at " + d);
            List<String> floor = new ArrayList<>();
            for (int dx = 0; dx < 5; dx++) for (int dz = 0; dz < 5; dz++) floor.add("block " + (x + dx) + " " + (y - 1) + " " + (z + dz));
            String blocks = game.send(floor.toArray(String[]::new));
            boolean hut = Game.lines(blocks, "[block] minecraft:planks").size() == 25;
            assertTrue(hut ? game.send("block " + (x + 2) + " " + y + " " + (z + 2)).contains("minecraft:torch")
                    : blocks.contains("minecraft:cobblestone"), blocks);
        }
    }
}
