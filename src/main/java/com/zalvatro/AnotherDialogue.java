/*
 * Runs a branching chat conversation for one player. interact prints the lines and numbered
 * clickable choices for the player's current stage, then moves the stage on to a question stage.
 * Clicking a choice runs the command /zalvatro_dlg with its number, and choose answers that number
 * according to the question stage. All state lives on the Story object that AnotherStory.get
 * returns for the player's UUID, so interact must set a q_ stage before choose does anything.
 */
package com.zalvatro;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Chat dialogue for the "another" server story.
 */
public class AnotherDialogue {

    // ── WENDY helper ──────────────────────────────────────────
    private static void wendy(class_3222 player, String text) {
        player.method_7353(
                class_2561.method_43470("<wendy91> ")
                        .method_27692(class_124.field_1075)
                        .method_10852(class_2561.method_43470(text)
                                .method_27692(class_124.field_1068)),
                false);
    }

    /**
     * Same layout as wendy, but with a different speaker tag and tag format.
     */
    private static void henny(class_3222 player, String text) {
        player.method_7353(
                class_2561.method_43470("<hEnny2001> ")
                        .method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470(text)
                                .method_27692(class_124.field_1068)),
                false);
    }

    // ── Choice buttons ────────────────────────────────────────
    private static void choice(class_3222 player, int n, String label) {
        // Builds the line "  [n] label" with a click event that runs "/zalvatro_dlg n" as a
        // command, so clicking the line in chat sends the same number that is shown in the
        // brackets.
        class_2561 line = class_2561.method_43470("  [" + n + "] ")
                .method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(label).method_27692(class_124.field_1080))
                .method_27694(s -> s.method_10958(new class_2558(
                        class_2558.class_2559.field_11750,
                        "/zalvatro_dlg " + n)));
        player.method_7353(line, false);
    }

    // ── Story entry point ─────────────────────────────────────
    public static void interact(class_3222 player) {
        // The stage is read from and written back onto this Story object, and choose looks up the
        // same object, so the two methods see each other's changes.
        AnotherStory.Story story = AnotherStory.get(player.method_5667());

        // Only "intro" and "after_look" print questions. Any other stage, including a q_ stage
        // while its question waits, just prints "..." and leaves the stage unchanged, so
        // interacting again does not ask the question twice.
        switch (story.stage) {
            case "intro" -> {
                wendy(player, "hi! you are new player here?");
                henny(player, "hello, yes");
                wendy(player, "how did you find this server?");
                choice(player, 1, "... (no answer)");
                choice(player, 2, "accidentally");
                // The stage is set after the question is printed, so the next choose call for this
                // player is handled by the q_found branch.
                story.stage = "q_found";
            }
            case "after_look" -> {
                wendy(player, "i see you've already had a look around. what do you think?");
                choice(player, 1, "not bad");
                choice(player, 2, "my server better");
                choice(player, 3, "cool!");
                story.stage = "q_opinion";
            }
            default -> wendy(player, "...");
        }
    }

    // ── Choice handler ────────────────────────────────────────
    public static void choose(class_3222 player, int choice) {
        AnotherStory.Story story = AnotherStory.get(player.method_5667());

        // Stages other than q_found and q_opinion match no case and print nothing, so a stale
        // click after the stage has moved on is ignored.
        switch (story.stage) {

            case "q_found" -> {
                // Any number other than 1 takes the "accidentally" branch, whether it is 2 or a
                // hand-typed 5.
                if (choice == 1) {
                    henny(player, "...");
                    wendy(player,
                            "okay, you can look around here if you want, and build something of your own... and don't go into the cobblestone house.");
                    // strictPath records whether the player stayed silent and is the only lasting
                    // trace of this answer.
                    story.strictPath = true;
                } else {
                    henny(player, "accidentally");
                    wendy(player,
                            "fine! you can come into my house or look around.");
                    story.strictPath = false;
                }
                taskKey(player, "zalvatro.another.task_look");
                // After "exploring" is set, further clicks match no branch of this switch.
                story.stage = "exploring";
            }

            case "q_opinion" -> {
                // A number outside 1–3 matches no case and prints nothing. The lines after this
                // switch still run, so the task, stage change and anomaly hunt start anyway.
                switch (choice) {
                    case 1 -> {
                        henny(player, "not bad");
                        wendy(player, "thanks!");
                    }
                    case 2 -> {
                        henny(player, "my server better");
                        wendy(player, "...okay");
                        flickerDayNight(player);
                    }
                    case 3 -> {
                        henny(player, "cool!");
                        wendy(player, "thanks a lot!");
                        // The third answer adds a stack of one item to the player's inventory.
                        player.method_31548().method_7394(new class_1799(class_1802.field_8463, 1));
                    }
                }
                taskKey(player, "zalvatro.another.task_anomalies");
                story.stage = "find_anomalies";
                // The anomaly hunt begins only after the stage has already been set to
                // find_anomalies.
                AnotherStory.beginAnomalyHunt(player);
            }
        }
    }

    // ── Task helper ───────────────────────────────────────────
    private static void task(class_3222 player, String text) {
        // The blank lines before and after the task set it apart in chat.
        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(
                class_2561.method_43470("  ▸ ")
                        .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067})
                        .method_10852(class_2561.method_43471("zalvatro.another.task_prefix")
                                .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}))
                        .method_10852(class_2561.method_43470(text)
                                .method_27692(class_124.field_1054)),
                false);
        player.method_7353(class_2561.method_43470(""), false);
    }

    /**
     * Same layout as task, but the task text is a translation key, so both the prefix and the task
     * come from language files.
     */
    private static void taskKey(class_3222 player, String key) {
        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(
                class_2561.method_43470("  ▸ ")
                        .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067})
                        .method_10852(class_2561.method_43471("zalvatro.another.task_prefix")
                                .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}))
                        .method_10852(class_2561.method_43471(key)
                                .method_27692(class_124.field_1054)),
                false);
        player.method_7353(class_2561.method_43470(""), false);
    }

    // ── Flicker trigger ───────────────────────────────────────
    private static void flickerDayNight(class_3222 player) {
        // pendingEnding on the player's story is cleared before the flicker starts.
        AnotherStory.get(player.method_5667()).pendingEnding = null; // no ending armed
        AnotherStory.startFlicker(player);
    }
}
