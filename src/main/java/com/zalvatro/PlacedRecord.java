package com.zalvatro;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/**
 * What a spawner has placed in one world, as keys: the grid tiles it filled, or the packed positions of what it built.
 * Kept by that world's persistent state manager, so it is saved with the world and read back after a restart, and
 * another world has its own; every addition marks it dirty.
 */
public class PlacedRecord extends class_18 {

    private final Set<Long> keys = new HashSet<>();

    public static PlacedRecord get(class_3218 world, String name) {
        return world.method_17983().method_17924(PlacedRecord::fromNbt, PlacedRecord::new, "zalvatro_placed_" + name);
    }

    public static PlacedRecord fromNbt(class_2487 nbt) {
        PlacedRecord record = new PlacedRecord();
        for (long key : nbt.method_10565("keys")) record.keys.add(key);
        return record;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10564("keys", keys.stream().mapToLong(Long::longValue).toArray());
        return nbt;
    }

    public boolean contains(long key) {
        return keys.contains(key);
    }

    public void add(long key) {
        if (keys.add(key)) method_80();
    }

    public void add(class_2338 pos) {
        add(pos.method_10063());
    }

    /** Drops the positions that pass the test, as when what was placed there is gone. */
    public void removeIf(Predicate<class_2338> gone) {
        if (keys.removeIf(key -> gone.test(class_2338.method_10092(key)))) method_80();
    }

    /** The keys read back as block positions, for a record that keeps positions. */
    public List<class_2338> positions() {
        List<class_2338> positions = new ArrayList<>();
        for (long key : keys) positions.add(class_2338.method_10092(key));
        return positions;
    }
}
