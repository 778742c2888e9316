/*
 * Plays the other world's story through console commands, with each test following one branch to
 * its ending. Dialogue choices are clicked as /zalvatro_dlg N, and an ending's card shows as
 * subtitle and title on the player's next join. enter must run first, because toOpinion and the
 * dialogue steps need the Wendy id it returns. Each test builds its own Game in
 * try-with-resources, so no state passes between tests.
 */
package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 12: the other world's story (Wendy's dialogue, the note, endings 7, 8 and 9) and the anomaly hunt's rules. */
class StoryTest {
    /** Joins, closes the language prompt and enters the other world; gives Wendy's id. */
    private static String enter(Game game) throws Exception {
        // Clicking English closes the language prompt the join opens; the two ticks after the
        // switch come before Wendy is looked up by name.
        game.send("join Steve", "tick", "click English", "/zalvatro dimension another", "tick 2");
        return game.entity("wendy91").id();
    }

    /** Answers Wendy's first question with the given choice, runs off and back, and asks her opinion question. */
    private static String toOpinion(Game game, String wendy, int answer) throws Exception {
        game.send("useentity " + wendy, "/zalvatro_dlg " + answer);
        // Only a run to more than 12 blocks from her and back within 4 makes her want to talk.
        assertFalse(game.send("tp 13.5 -14 -1", "tick").contains("Wendy wants"));
        // Going from (13.5, -1) to (13.5, 20) is 21 blocks along z, past the 12 needed. The first
        // tp alone has not gone out yet, so it triggers nothing.
        game.send("tp 13.5 -14 20", "tick");
        String back = game.send("tp 13.5 -14 -1", "tick");
        assertTrue(back.contains("[chat] Wendy wants to talk to you."), back);
        // The second talk returns the opinion question with its numbered choices, which the
        // callers check or answer.
        return game.send("useentity " + wendy);
    }

    @Test
    void strictAnswerThenTheNoteGivesEnding7() throws Exception {
        try (Game game = new Game()) {
            String wendy = enter(game);
            // Before the quest starts the cobble house holds no note.
            assertFalse(game.send("tp 3 -15 15", "tick").contains("A note:"));
            // Back beside Wendy, the first talk prints her question and numbered choices, each a
            // clickable command.
            String talk = game.send("tp 10 -15 0", "tick", "useentity " + wendy);
            assertTrue(talk.contains("[chat] <wendy91> how did you find this server?"), talk);
            assertTrue(talk.contains("[chat]   [1] ... (no answer) {run /zalvatro_dlg 1}"), talk);
            assertTrue(talk.contains("[chat]   [2] accidentally {run /zalvatro_dlg 2}"), talk);
            assertTrue(game.send("/zalvatro_dlg 1").contains("and don't go into the cobblestone house."));
            // The block placed here is read again after the note has been seen.
            game.send("place cobblestone 8 -15 8");
            String note = game.send("tp 3 -15 15", "tick");
            assertTrue(note.contains("[chat] A note:\n[chat]     \"i told you not to come here.\"\n[chat]     \"now it knows you saw it.\""), note);
            // Leaving the house starts a countdown: 1 + 119 ticks pass with no kick, and the 121st
            // tick kicks with error:404.
            String left = game.send("tp 10 -15 0", "tick", "tick 119");
            assertFalse(left.contains("[kick]"), left);
            String b = game.send("block 8 -15 8");
            assertTrue(b.contains("black_concrete"), b);
            assertTrue(game.send("tick").contains("[kick] error:404"));
            // The ending is kept for the next join, and rejoining shows its card.
            String card = game.send("join Steve", "tick 2");
            assertTrue(card.contains("[subtitle] You entered the house. Ending 7\n[title] Error"), card);
        }
    }

    @Test
    void otherAnswerThenTheNoteGivesEnding8WithTheScare() throws Exception {
        try (Game game = new Game()) {
            String wendy = enter(game);
            game.send("useentity " + wendy);
            assertTrue(game.send("/zalvatro_dlg 2").contains("[chat] <wendy91> fine! you can come into my house or look around."));
            game.send("tp 3 -15 15", "tick");
            // On this branch, leaving the house plays the scare and the YOUR_FAULT title at once,
            // with no note and no countdown.
            String scare = game.send("tp 10 -15 0", "tick");
            assertTrue(scare.contains("[sound] zalvatro:another_scare"), scare);
            assertTrue(scare.contains("[title] YOUR_FAULT"), scare);
            // For 99 more ticks dark red dust shows and no kick comes; the next tick, the 101st
            // after leaving, kicks with "no open".
            String rest = game.send("tick 99");
            assertTrue(rest.contains("[particle] dust 0.5 0.0 0.0 2.0") && !rest.contains("[kick]"), rest);
            assertTrue(game.send("tick").contains("[kick] no open"));
            String card = game.send("join Steve", "tick 2");
            assertTrue(card.contains("[subtitle] The First Anomaly. Ending 8.\n[title] Unreal"), card);
        }
    }

    @Test
    void anomalyHuntTimesOutAfterSixtySecondsIntoEnding8() throws Exception {
        try (Game game = new Game()) {
            String wendy = enter(game);
            String opinion = toOpinion(game, wendy, 2);
            assertTrue(opinion.contains("[chat]   [3] cool! {run /zalvatro_dlg 3}"), opinion);
            // Asked again before answering: only a filler line.
            assertTrue(game.send("useentity " + wendy).contains("[chat] <wendy91> ...\n"));
            // Choosing 3 starts the hunt and shows its goal as a title.
            assertTrue(game.send("/zalvatro_dlg 3").contains("[title] Find 3 anomalies"));
            assertFalse(game.send("tick 19").contains("[actionbar]"));
            // 19 + 1181 = 1200 ticks, which is 60 s. One report every 20 ticks gives 60 reports,
            // from 0:59 at tick 20 down to 0:00 at tick 1200, when the YOUR_FAULT title comes.
            String timer = game.send("tick 1181");
            List<String> reports = Game.lines(timer, "[actionbar] Anomalies found");
            assertEquals(60, reports.size(), timer);
            assertEquals("[actionbar] Anomalies found: 0/3, time left: 0:59", reports.get(0));
            assertEquals("[actionbar] Anomalies found: 0/3, time left: 0:00", reports.get(59));
            assertTrue(timer.contains("[title] YOUR_FAULT"), timer);
            assertTrue(game.send("tick 100").contains("[kick] no open"));
        }
    }

    @Test
    void allThreeAnomaliesFoundGiveEnding9AfterOneSecond() throws Exception {
        try (Game game = new Game()) {
            String wendy = enter(game);
            toOpinion(game, wendy, 1);
            assertTrue(game.send("/zalvatro_dlg 1").contains("[title] Find 3 anomalies"));
            // Anomalies stand on a ring 12-21 blocks around (10, 10); a hit anywhere else does nothing.
            List<String> hits = new ArrayList<>();
            // Attacks every column whose squared distance from (10, 10) is 121 to 484, which is 11
            // to 22 blocks, at four heights. For example, x 22, z 10 gives 144 and is hit, while x
            // 15, z 15 gives 50 and is skipped.
            for (int x = -12; x <= 32; x++)
                for (int z = -12; z <= 32; z++) {
                    int d = (x - 10) * (x - 10) + (z - 10) * (z - 10);
                    if (d < 121 || d > 484) continue;
                    for (int y : new int[]{-15, -14, -12, -11}) hits.add("attack " + x + " " + y + " " + z);
                }
            String found = game.send(hits.toArray(String[]::new));
            Game.Entity reindeer = game.entity("zalvatro:reindeer"); // the three kinds differ: one reindeer at most
            // When a reindeer stands in the world, using it is added to the hits; exactly three
            // finds must result.
            if (reindeer != null) found += game.send("useentity " + reindeer.id());
            assertEquals(3, Game.lines(found, "[chat] Anomaly found!").size(), found);
            // The exit follows the third find by 20 ticks: none of the first 19 shows a title, and
            // the 20th teleports and shows ending 9.
            assertFalse(game.send("tick 19").contains("[title]"));
            String exit = game.send("tick");
            assertTrue(exit.contains("[teleport] minecraft:overworld"), exit);
            assertTrue(exit.contains("[subtitle] The second Anomaly. Ending 9.\n[title] Exit"), exit);
        }
    }

    @Test
    void theBookSignGivesEnding9AtOnce() throws Exception {
        try (Game game = new Game()) {
            enter(game);
            // Using the block at (13, -11, 3) right after entering, with no dialogue at all, gives
            // the same card as a finished hunt.
            String exit = game.send("use 13 -11 3");
            assertTrue(exit.contains("[teleport] minecraft:overworld"), exit);
            assertTrue(exit.contains("[subtitle] The second Anomaly. Ending 9.\n[title] Exit"), exit);
        }
    }
}
