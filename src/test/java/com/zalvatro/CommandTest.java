/*
 * Checks the /zalvatro commands from Steve's console: dimension's suggestions, teleports and the
 * arrival some worlds build, event and end by name with their error branches, and /zalvatro_dlg's
 * bounds. Each test opens its own game, sends console lines and looks for tagged lines in what
 * they print.
 */
package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 2, 3 and 4: /zalvatro dimension, event and end, with their suggestions and error branches; /zalvatro_dlg's range. */
class CommandTest {
    @Test
    void dimension() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // The first suggestion line lists every dimension name in this order; a change of
            // order or a new world breaks the check.
            assertEquals("[complete] overworld the_nether the_end forgotten_world the_cobble wooden_world the_house_bad the_cemetery among_void party madness another",
                    Game.lines(game.send("complete /zalvatro dimension "), "[complete]").get(0));
            // One vanilla and one plain mod world, then each special entry.
            for (String name : List.of("the_nether", "the_cemetery", "forgotten_world", "the_cobble", "wooden_world", "party", "madness", "another")) {
                // Only the_nether is expected in the minecraft namespace; every other name here
                // teleports into zalvatro's.
                String id = (name.equals("the_nether") ? "minecraft:" : "zalvatro:") + name;
                String out = game.send("/zalvatro dimension " + name, "tick");
                assertTrue(out.contains("[teleport] " + id + " "), out);
                assertTrue(out.contains("[chat] Teleported to " + id), out);
            }
            // Under the nether's roof, on its floor.
            assertTrue(game.send("/zalvatro dimension the_nether").contains("[teleport] minecraft:the_nether 0.5 -63.0 0.5"));
            // The special entries each build their own arrival (party's is its teleport, checked above).
            assertTrue(game.send("/zalvatro dimension forgotten_world").contains("[teleport] zalvatro:forgotten_world 0.5 68.0 0.5"));
            // Arriving in wooden_world leaves planks at 0 70 0.
            assertTrue(game.send("/zalvatro dimension wooden_world", "block 0 70 0").contains("[block] minecraft:planks"));
            // The cobble world is built around where Steve stands when he goes there, which is why
            // he is moved to 20 64 20 first and the block is checked at 22 4 22.
            assertTrue(game.send("tp 20 64 20", "/zalvatro dimension the_cobble", "block 22 4 22").contains("[block] minecraft:cobblestone"));
            assertTrue(game.send("/zalvatro dimension madness", "block 4 64 0").contains("[block] minecraft:field_10194"));
            // Arriving in another prints a chat line and brings an entity named "wendy91".
            String another = game.send("/zalvatro dimension another", "entities");
            assertTrue(another.contains("[chat] ...") && another.contains("\"wendy91\""), another);

            // A name without a namespace is looked up under zalvatro, and the error shows the full
            // id.
            assertTrue(game.send("/zalvatro dimension nowhere").contains("[error] Dimension not found: zalvatro:nowhere"));
            // The server prefix sends the line from the console, which has no player to teleport.
            assertTrue(game.send("server /zalvatro dimension party").contains("[error] Only a player can use this command."));
            // Operators only: once Steve is an ordinary player the command is not there for him.
            assertTrue(game.send("server /deop Steve").contains("[console] Steve is no longer an operator"));
            // After deop the command is missing for Steve altogether, so the failure is an unknown
            // command, not a refusal, and no teleport happens.
            String refused = game.send("/zalvatro dimension the_nether");
            assertTrue(refused.contains("[error] Unknown command: zalvatro") && !refused.contains("[teleport]"), refused);
        }
    }

    /** The events OverworldTest does not start; the toggle's and the name's error branches. */
    @Test
    void events() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English");
            // The mixed-case "hEnny2001" still reaches the Henny event.
            String[][] events = {{"sound", "Triggered the cave sound."}, {"watcher", "Triggered the watcher event."},
                    {"torches", "Triggered the torches event."}, {"hEnny2001", "Triggered the Henny event."}};
            for (String[] e : events) assertTrue(game.send("/zalvatro event " + e[0]).contains("[chat] " + e[1]), e[0]);
            // Sound takes no true or false, so the extra argument makes it an unknown event.
            assertTrue(game.send("/zalvatro event sound true").contains("[error] Unknown event: sound"));
            assertTrue(game.send("/zalvatro event nothing").contains("[error] Unknown event: nothing"));
            assertTrue(game.send("server /zalvatro event peek").contains("[error] Only a player can use this command."));
            // Completing "f" offers both events whose names start with that letter.
            assertTrue(game.send("complete /zalvatro event f").contains("[complete] flicker footsteps"));
        }
    }

    /** One name for each ending EndingsTest does not start, the unknown name and the console. */
    @Test
    void endings() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English");
            // Endings are picked by number or by name, and names match in any case, as "UNREAL"
            // and "exit" show.
            String[][] cards = {{"7", "Error", "Showed ending 7."}, {"UNREAL", "Unreal", "Showed ending 8."}, {"exit", "Exit", "Showed ending 9."}};
            for (String[] c : cards) {
                String out = game.send("/zalvatro end " + c[0]);
                // The newline after the title makes sure the title line holds nothing else.
                assertTrue(out.contains("[title] " + c[1] + "\n") && out.contains("[chat] " + c[2]), out);
            }
            // Ten is past the last ending, 9, and is refused.
            assertTrue(game.send("/zalvatro end 10").contains("[error] Unknown ending: 10"));
            assertTrue(game.send("server /zalvatro end 1").contains("[error] Only a player can use this command."));
        }
    }

    @Test
    void dialogueChoiceIsRefusedOutOfRange() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick");
            // The choice must be an integer from 1 to 3; the bounds are checked on each side, one
            // past the end.
            assertTrue(game.send("/zalvatro_dlg 4").contains("[error] Integer must not be more than 3, found 4"));
            assertTrue(game.send("/zalvatro_dlg 0").contains("[error] Integer must not be less than 1, found 0"));
        }
    }
}
