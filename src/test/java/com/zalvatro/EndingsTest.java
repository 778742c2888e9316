package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 20 and EndingTracker: the endings 1 to 6, what they mark, and that the marks survive a restart. */
class EndingsTest {
    @Test
    void badEndingAndMarksSurviveRestart() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English");
            String bad = game.send("/zalvatro end 1");
            assertTrue(bad.contains("[title] Bad\n") && bad.contains("[subtitle] Ending 1.") && bad.contains("[chat] Started ending 1."), bad);
            // Ending 5 forced: a kick now, the fall on the next join, even after a restart.
            assertTrue(game.send("/zalvatro end 5").contains("[kick] no rule"));
            assertTrue(game.send("restart").contains("[restart]"));
            assertTrue(game.marks().contains("\"ENDING_BAD_1\":true") && game.marks().contains("\"ENDING_NO_RULE_PENDING\":true"), game.marks());
            String fall = game.send("join Steve", "tick 2");
            assertTrue(fall.contains("[teleport] zalvatro:among_void 0.5 320.0 0.5"), fall);
            String end = game.send("tick 20");
            assertTrue(end.contains("[subtitle] Ending 5"), end);
            game.ended(end + game.send("tick 180"), "No Rule", "ENDING_NO_RULE_5");
            assertTrue(game.marks().contains("\"ENDING_BAD_1\":true") && !game.marks().contains("ENDING_NO_RULE_PENDING"), game.marks());
            // The pending mark was used up: the next join is a plain one.
            assertFalse(game.send("join Steve", "tick 2").contains("among_void"));
        }
    }

    @Test
    void officerEnding2() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English", "/zalvatro end 2", "tick 2");
            String corpse = game.entity("Henny Miller").id();
            assertTrue(game.send("useentity " + corpse).contains("[chat] You start the investigation."));
            String investigated = game.send("tick 200");
            assertEquals(10, Game.lines(investigated, "[actionbar] Investigating: ").size(), investigated);
            assertTrue(investigated.contains("[actionbar] Investigating: 100%") && investigated.contains("[chat] Case file"), investigated);
            // Clicking the corpse again only shows the file again; an officer answers.
            assertTrue(game.send("useentity " + corpse).contains("[chat] Make your choice."));
            assertTrue(game.send("useentity " + game.entity("\"Officer\"").id()).contains("[chat] Officer: Not yet."));
            // The notes in the chest; once they are held, walking away no longer leads to ending 3.
            assertTrue(game.send("use 411 -53 404", "status").contains("Henny's notes"));
            assertTrue(game.send("tp 440 -58 412", "tick 300").contains("[chat] The corpse is gone."));
            String fire = game.send("tick 200");
            assertTrue(fire.contains("[kick] error:your_fault") && !fire.contains("[death]"), fire);
            String next = game.send("join Steve", "tick 2");
            assertTrue(next.contains("[title] Officer") && next.contains("[subtitle] Ending 2"), next);
            game.send("restart");
            assertTrue(game.marks().contains("\"ENDING_OFFICER_2\":true") && !game.marks().contains("ENDING_OFFICER_PENDING"), game.marks());
        }
    }

    @Test
    void happyEnding3() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English", "/zalvatro end 3");
            // Leaving within the first 40 ticks is the arrival, not a walk away.
            assertFalse(game.send("tp 440 -58 412", "tick").contains("Five years later"));
            String away = game.send("tick 40");
            assertTrue(away.contains("[title] Five years later") && away.contains("[teleport] minecraft:overworld"), away);
            assertTrue(game.send("status").contains("35=64 minecraft:field_8118"));
            game.ended(game.send("tick 660"), "Happy", "ENDING_HAPPY_3");
        }
    }

    @Test
    void amongThemEnding4() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English", "/zalvatro end 4", "tick");
            assertEquals(6, Game.lines(game.send("entities 10"), "[entity]").size()); // seven figures; George vanished at once
            String lifted = game.send("tick 190");
            assertTrue(lifted.contains("[teleport] zalvatro:among_void 0.5 221.0 0.5") && lifted.contains("[chat] friends forever"), lifted);
            game.ended(game.send("tick 360"), "Among Them", "ENDING_AMONG_THEM_4");
        }
    }

    @Test
    void monsterEnding6() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English", "/zalvatro event henny false");
            assertTrue(game.send("/zalvatro end 6").contains("[chat] Started ending 6."));
            assertEquals(6, Game.lines(game.send("entities 25"), "[entity]").size());
            // Each hunt starts at random: wait, within a bound, for the six victims and the finale.
            String all = "";
            for (int i = 0; i < 200 && !all.contains("[kick]"); i++) all += game.send("tick 200");
            assertEquals(6, Game.lines(all, "[stopsound] zalvatro:henny_monster_kill").size() / 2, all);
            // The finale takes back the endless resistance and fire resistance.
            assertTrue(all.contains("[effect] -field_5907") && all.contains("[effect] -field_5918"), all);
            game.ended(all, "Monster", "ENDING_MONSTER_6");
        }
    }

    /** A victim that dies of something else leaves the list, so the finale still comes after the other five. */
    @Test
    void monsterEnding6WithAVictimLostElsewhere() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English", "/zalvatro event henny false", "/zalvatro end 6");
            String victim = game.entity("zalvatro:fake_player").id();
            for (int i = 0; i < 20; i++) game.send("attackentity " + victim);
            assertNull(game.entity(victim));
            String all = "";
            for (int i = 0; i < 200 && !all.contains("[kick]"); i++) all += game.send("tick 200");
            assertEquals(5, Game.lines(all, "[stopsound] zalvatro:henny_monster_kill").size() / 2, all);
            assertTrue(all.contains("[title] Monster"), all);
        }
    }

    @Test
    void noRuleAfterThreeDaysOnlyInTheOverworld() throws Exception {
        try (Game game = new Game()) {
            // Alex leaves the overworld once, which closes the ending for good; Steve never leaves.
            game.send("join Alex", "tick", "/zalvatro dimension forgotten_world", "tick", "/zalvatro dimension overworld");
            game.send("join Steve", "/zalvatro event henny false");
            assertFalse(game.send("tick 71900").contains("[kick]"));
            String days = game.send("tick 200");
            assertTrue(days.contains("[kick] no rule") && days.contains("[leave] Steve"), days);
            assertFalse(days.contains("[leave] Alex"), days);
        }
    }
}
