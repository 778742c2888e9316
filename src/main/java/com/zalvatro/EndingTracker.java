package com.zalvatro;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

/**
 * Per-player story record: named marks ("chat", "actor", "dim_visited", ENDING_* ...), the overworld tick count and the
 * pending ending of the other world. Kept by the overworld's persistent state manager, so it is saved with the world;
 * every change marks it dirty.
 */
public class EndingTracker extends class_18 {

    private static final String KEY = "zalvatro_endings";
    /** EventDirector's own flag, kept apart from the "actor" mark that ActorEvent sets. */
    private static final String ACTOR_SHOWN = "actor_shown";

    private final Map<UUID, Set<String>> marks = new HashMap<>();
    private final Map<UUID, Integer> overworldTicks = new HashMap<>();
    private final Map<UUID, String> pendingAnother = new HashMap<>();

    public static EndingTracker get(MinecraftServer server) {
        class_26 psm = server.method_30002().method_17983();
        return psm.method_17924(EndingTracker::fromNbt, EndingTracker::new, KEY);
    }

    public static EndingTracker fromNbt(class_2487 nbt) {
        EndingTracker t = new EndingTracker();
        for (String id : nbt.method_10541()) {
            UUID player = UUID.fromString(id);
            class_2487 p = nbt.method_10562(id);
            class_2487 m = p.method_10562("marks");
            for (String mark : m.method_10541()) {
                if (m.method_10577(mark)) t.marks.computeIfAbsent(player, u -> new HashSet<>()).add(mark);
            }
            if (p.method_10545("overworld_ticks")) t.overworldTicks.put(player, p.method_10550("overworld_ticks"));
            if (p.method_10545("pending_another")) t.pendingAnother.put(player, p.method_10558("pending_another"));
        }
        return t;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        Set<UUID> players = new HashSet<>(marks.keySet());
        players.addAll(overworldTicks.keySet());
        players.addAll(pendingAnother.keySet());
        for (UUID player : players) {
            class_2487 p = new class_2487();
            class_2487 m = new class_2487();
            for (String mark : marks.getOrDefault(player, Set.of())) m.method_10556(mark, true);
            p.method_10566("marks", m);
            if (overworldTicks.containsKey(player)) p.method_10569("overworld_ticks", overworldTicks.get(player));
            if (pendingAnother.containsKey(player)) p.method_10582("pending_another", pendingAnother.get(player));
            nbt.method_10566(player.toString(), p);
        }
        return nbt;
    }

    public void mark(UUID player, String mark) {
        if (marks.computeIfAbsent(player, u -> new HashSet<>()).add(mark)) method_80();
    }

    public boolean has(UUID player, String mark) {
        return marks.getOrDefault(player, Set.of()).contains(mark);
    }

    public void clear(UUID player, String mark) {
        Set<String> set = marks.get(player);
        if (set != null && set.remove(mark)) method_80();
    }

    public int getOverworldTicks(UUID player) {
        return overworldTicks.getOrDefault(player, 0);
    }

    public void addOverworldTick(UUID player) {
        overworldTicks.merge(player, 1, Integer::sum);
        method_80();
    }

    public void setPendingAnotherEnding(UUID player, String ending) {
        pendingAnother.put(player, ending);
        method_80();
    }

    /** Returns the stored ending and removes it; null when there is none. */
    public String takePendingAnotherEnding(UUID player) {
        String ending = pendingAnother.remove(player);
        if (ending != null) method_80();
        return ending;
    }

    public void markActorShown(UUID player) {
        mark(player, ACTOR_SHOWN);
    }

    public boolean hasSeenActor(UUID player) {
        return has(player, ACTOR_SHOWN);
    }

    /** MysteryChat marks "chat" when the stranger answers. */
    public boolean isAmongThemPathComplete(UUID player) {
        return has(player, "chat");
    }

    /** ActorEvent marks "actor" when the actor freezes the player. */
    public boolean isMonsterPathComplete(UUID player) {
        return has(player, "actor");
    }
}
