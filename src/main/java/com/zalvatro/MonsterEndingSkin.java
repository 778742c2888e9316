/*
 * Keeps a static set of UUIDs flagged as monsters; MonsterEnding sets the flag in start and clears
 * it when its finale ends.
 */
package com.zalvatro;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MonsterEndingSkin {
    private static final Set<UUID> monsters = new HashSet<>();

    public static void setMonster(UUID player, boolean value) {
        if (value) monsters.add(player);
        else monsters.remove(player);
    }

    public static boolean isMonster(UUID player) {
        return monsters.contains(player);
    }
}
