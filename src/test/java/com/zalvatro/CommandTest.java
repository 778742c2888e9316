package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 2, 3 and 4: /zalvatro dimension, event and end, with their suggestions and error branches; /zalvatro_dlg's range. */
class CommandTest {
    private static final List<String> DIMENSIONS = List.of("overworld", "the_nether", "the_end", "forgotten_world", "the_cobble",
            "wooden_world", "the_house_bad", "the_cemetery", "among_void", "party", "madness", "another");

    @Test
    void dimension() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            assertEquals("[complete] " + String.join(" ", DIMENSIONS), Game.lines(game.send("complete /zalvatro dimension "), "[complete]").get(0));
            assertTrue(game.send("complete /zalvatro dimension pa").contains("[complete] party\n"));
            for (String name : DIMENSIONS) {
                String id = (List.of("overworld", "the_nether", "the_end").contains(name) ? "minecraft:" : "zalvatro:") + name;
                String out = game.send("/zalvatro dimension " + name, "tick");
                assertTrue(out.contains("[teleport] " + id + " "), out);
                assertTrue(out.contains("[chat] Teleported to " + id), out);
            }
            // The special entries: each builds its own arrival.
            assertTrue(game.send("/zalvatro dimension forgotten_world").contains("[teleport] zalvatro:forgotten_world 0.5 68.0 0.5"));
            assertTrue(game.send("/zalvatro dimension wooden_world", "block 0 70 0").contains("[block] minecraft:planks"));
            assertTrue(game.send("tp 20 64 20", "/zalvatro dimension the_cobble", "block 22 4 22").contains("[block] minecraft:cobblestone"));
            assertTrue(game.send("/zalvatro dimension party").contains("[teleport] zalvatro:party "));
            assertTrue(game.send("/zalvatro dimension madness", "block 4 64 0").contains("[block] minecraft:field_10194"));
            String another = game.send("/zalvatro dimension another", "entities");
            assertTrue(another.contains("[chat] ...") && another.contains("\"wendy91\""), another);

            assertTrue(game.send("/zalvatro dimension nowhere").contains("[error] Dimension not found: zalvatro:nowhere"));
            assertTrue(game.send("server /zalvatro dimension party").contains("[error] Only a player can use this command."));
        }
    }

    @Test
    void events() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English");
            String[][] events = {{"sound", "Triggered the cave sound."}, {"watcher", "Triggered the watcher event."},
                    {"flicker", "Triggered the flicker event."}, {"torches", "Triggered the torches event."},
                    {"actor", "Triggered the actor event."}, {"peek", "Triggered the peek event."},
                    {"footsteps", "Triggered the footsteps event."}, {"glitch", "Triggered the glitch chat event."},
                    {"phantom_block", "Triggered the phantom block event."}, {"lore_sign", "Triggered the lore sign event."},
                    {"reindeer", "Triggered the reindeer event."}, {"hEnny2001", "Triggered the Henny event."}};
            for (String[] e : events) assertTrue(game.send("/zalvatro event " + e[0]).contains("[chat] " + e[1]), e[0]);
            assertEquals(3, Game.lines(game.send("/zalvatro event footsteps"), "[sound] minecraft:field_14798").size());

            assertTrue(game.send("/zalvatro event henny false").contains("[chat] Henny event: off"));
            assertFalse(game.send("place planks 3 64 3").contains("henny_spawn"));
            assertTrue(game.send("/zalvatro event hEnny2001 true").contains("[chat] Henny event: on"));
            assertTrue(game.send("/zalvatro event sound true").contains("[error] Unknown event: sound"));
            assertTrue(game.send("/zalvatro event nothing").contains("[error] Unknown event: nothing"));
            assertTrue(game.send("/zalvatro event henny maybe").contains("[error] "));
            assertTrue(game.send("server /zalvatro event peek").contains("[error] Only a player can use this command."));
            assertTrue(game.send("complete /zalvatro event f").contains("[complete] flicker footsteps"));
        }
    }

    @Test
    void endings() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English");
            String[][] cards = {{"1", "Bad", "Started ending 1."}, {"bad", "Bad", "Started ending 1."}, {"bad_ending_1", "Bad", "Started ending 1."},
                    {"7", "Error", "Showed ending 7."}, {"error", "Error", "Showed ending 7."},
                    {"8", "Unreal", "Showed ending 8."}, {"UNREAL", "Unreal", "Showed ending 8."},
                    {"9", "Exit", "Showed ending 9."}, {"exit", "Exit", "Showed ending 9."}};
            for (String[] c : cards) {
                String out = game.send("/zalvatro end " + c[0]);
                assertTrue(out.contains("[title] " + c[1] + "\n") && out.contains("[chat] " + c[2]), out);
            }
            for (String name : List.of("2", "3", "detective", "the_end_2", "the_end_3"))
                assertTrue(game.send("/zalvatro end " + name).contains("[teleport] zalvatro:the_house_bad 412.5 -58.0 412.5"), name);
            for (String name : List.of("4", "among", "among_them", "the_end_4"))
                assertTrue(game.send("/zalvatro end " + name).contains("[teleport] zalvatro:among_void 0.5 1.0 0.5"), name);
            for (String name : List.of("6", "monster", "the_end_6"))
                assertTrue(game.send("/zalvatro end " + name).contains("[chat] Started ending 6."), name);
            assertTrue(game.send("/zalvatro end 10").contains("[error] Unknown ending: 10"));
            assertTrue(game.send("server /zalvatro end 1").contains("[error] Only a player can use this command."));
            for (String name : List.of("5", "norule", "no_rule", "the_end_5")) {
                // The kick comes before the feedback, which then has no one to reach.
                assertTrue(game.send("/zalvatro end " + name).contains("[kick] no rule"), name);
                game.send("join Steve", "tick");
            }
        }
    }

    @Test
    void dialogueChoiceIsRefusedOutOfRange() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            assertTrue(game.send("/zalvatro_dlg 4").contains("[error] Integer must not be more than 3, found 4"));
            assertTrue(game.send("/zalvatro_dlg 0").contains("[error] Integer must not be less than 1, found 0"));
            assertTrue(game.send("/zalvatro_dlg x").contains("[error] "));
            assertTrue(game.send("/zalvatro").contains("[error] "));
            assertTrue(game.send("/nothing").contains("[error] "));
        }
    }
}
