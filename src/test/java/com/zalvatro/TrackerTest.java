package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;

/** EndingTracker's rules: marks per player, the paths they complete, the overworld count and the pending ending. */
class TrackerTest {
    private final UUID steve = UUID.randomUUID(), alex = UUID.randomUUID();

    @Test
    void marksAndPaths() {
        EndingTracker t = new EndingTracker();
        t.mark(steve, "chat");
        assertTrue(t.isDirty(), "a change is to be saved");
        assertTrue(t.has(steve, "chat") && t.isAmongThemPathComplete(steve));
        assertFalse(t.has(alex, "chat") || t.isAmongThemPathComplete(alex));
        // The director's own actor flag is not ActorEvent's "actor" mark.
        t.markActorShown(steve);
        assertTrue(t.hasSeenActor(steve));
        assertFalse(t.isMonsterPathComplete(steve));
        t.mark(steve, "actor");
        assertTrue(t.isMonsterPathComplete(steve));
        t.clear(steve, "chat");
        assertFalse(t.isAmongThemPathComplete(steve));
        assertTrue(t.isMonsterPathComplete(steve));
    }

    @Test
    void pendingEndingIsTakenOnce() {
        EndingTracker t = new EndingTracker();
        assertNull(t.takePendingAnotherEnding(steve));
        t.setPendingAnotherEnding(steve, "8");
        t.setPendingAnotherEnding(steve, "7");
        assertNull(t.takePendingAnotherEnding(alex));
        assertEquals("7", t.takePendingAnotherEnding(steve));
        assertNull(t.takePendingAnotherEnding(steve));
    }

    @Test
    void savedAndReadBack() {
        EndingTracker t = new EndingTracker();
        t.mark(steve, "ENDING_BAD_1");
        t.addOverworldTick(steve);
        t.addOverworldTick(steve);
        t.setPendingAnotherEnding(alex, "8");
        EndingTracker back = EndingTracker.fromNbt(class_2487.fromJson(t.method_75(new class_2487()).toJson()));
        assertTrue(back.has(steve, "ENDING_BAD_1"));
        assertEquals(2, back.getOverworldTicks(steve));
        assertEquals(0, back.getOverworldTicks(alex));
        assertEquals("8", back.takePendingAnotherEnding(alex));
    }
}
