package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

/**
 * EndingTracker's one rule no game test reaches: the other world's pending ending and the overworld count read back
 * from a save, and the pending ending taken only once.
 */
class TrackerTest {
    @Test
    void pendingEndingAndOverworldTicksReadBackAndTheEndingTakenOnce() {
        UUID steve = UUID.randomUUID();
        EndingTracker t = new EndingTracker();
        t.addOverworldTick(steve);
        t.addOverworldTick(steve);
        t.setPendingAnotherEnding(steve, "8");
        EndingTracker back = EndingTracker.fromNbt(t.method_75(new class_2487()));
        assertEquals(2, back.getOverworldTicks(steve));
        assertEquals("8", back.takePendingAnotherEnding(steve));
        assertNull(back.takePendingAnotherEnding(steve));
    }
}
