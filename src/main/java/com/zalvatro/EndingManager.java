package com.zalvatro;

import net.minecraft.class_3222;

/**
 * Ending 1, "Bad". Nothing in the story starts it; /zalvatro end 1 forces it.
 */
public class EndingManager {

    public static void register() {
        ZalvaTro.LOGGER.info("[ZalvaTro] Концовка 'Bad' (1) активна.");
    }

    /** Shows the ending card as endings 7 to 9 do, and records the ending. */
    public static void forceBadEnding(class_3222 player) {
        EndingCard.show(player, "Bad", "Ending 1.");
        EndingTracker.get(player.method_5682()).mark(player.method_5667(), "ENDING_BAD_1");
    }
}
