/*
 * Declares the mod's sound events and registers them. Each sound is a pair of public constants.
 * The first is an id made from the mod namespace and a path. The second is a sound event built
 * from that id when the class loads. initialize() then registers each event under its own id.
 * Other classes use both halves: MonsterEnding plays HENNY_MONSTER_AMBIENT and HENNY_MONSTER_KILL
 * and also sends HENNY_MONSTER_KILL_ID on its own, and MysteryChat plays GEORGE_SPAWN. So the ids
 * stay public fields rather than being built inline.
 */
package com.zalvatro;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    /**
     * Every id shares the "zalvatro" namespace. Only the path part differs between sounds.
     */
    public static final class_2960 GEORGE_SPAWN_ID = new class_2960("zalvatro", "george_spawn");
    /**
     * Each event is built from the same id object it is later registered under in initialize, so
     * the two fields must stay paired. A new sound needs both fields here and one more line in
     * initialize.
     */
    public static final class_3414 GEORGE_SPAWN = class_3414.method_47908(GEORGE_SPAWN_ID);

    public static final class_2960 COBBLE_AMBIENCE_ID = new class_2960("zalvatro", "cobble_ambience");
    public static final class_3414 COBBLE_AMBIENCE = class_3414.method_47908(COBBLE_AMBIENCE_ID);

    public static final class_2960 HENNY_SPAWN_ID = new class_2960("zalvatro", "henny_spawn");
    public static final class_3414 HENNY_SPAWN = class_3414.method_47908(HENNY_SPAWN_ID);

    public static final class_2960 WOODEN_AMBIENCE_ID = new class_2960("zalvatro", "wooden_ambience");
    public static final class_3414 WOODEN_AMBIENCE = class_3414.method_47908(WOODEN_AMBIENCE_ID);

    public static final class_2960 ACTOR_EVENT_ID = new class_2960("zalvatro", "actor_event");
    public static final class_3414 ACTOR_EVENT = class_3414.method_47908(ACTOR_EVENT_ID);

    public static final class_2960 AMONG_THEM_MUSIC_ID = new class_2960("zalvatro", "among_them_music");
    public static final class_3414 AMONG_THEM_MUSIC = class_3414.method_47908(AMONG_THEM_MUSIC_ID);

    public static final class_2960 DETECTIVE_MUSIC_ID = new class_2960("zalvatro", "detective_music");
    public static final class_3414 DETECTIVE_MUSIC = class_3414.method_47908(DETECTIVE_MUSIC_ID);

    /**
     * HENNY_MONSTER_KILL_ID is read directly by MonsterEnding for the packets it sends, so
     * renaming this path changes both the event and those packets.
     */
    public static final class_2960 HENNY_MONSTER_AMBIENT_ID = new class_2960("zalvatro", "henny_monster_ambient");
    public static final class_3414 HENNY_MONSTER_AMBIENT = class_3414.method_47908(HENNY_MONSTER_AMBIENT_ID);

    public static final class_2960 HENNY_MONSTER_KILL_ID = new class_2960("zalvatro", "henny_monster_kill");
    public static final class_3414 HENNY_MONSTER_KILL = class_3414.method_47908(HENNY_MONSTER_KILL_ID);

    public static final class_2960 PARTY_MUSIC_ID = new class_2960("zalvatro", "party_music");
    public static final class_3414 PARTY_MUSIC = class_3414.method_47908(PARTY_MUSIC_ID);

    public static final class_2960 MADNESS_AMBIENCE_ID = new class_2960("zalvatro", "madness_ambience");
    public static final class_3414 MADNESS_AMBIENCE = class_3414.method_47908(MADNESS_AMBIENCE_ID);
    public static final class_2960 MENU_MUSIC_ID = new class_2960("zalvatro", "menu_music");
    public static final class_3414 MENU_MUSIC = class_3414.method_47908(MENU_MUSIC_ID);

    public static final class_2960 ANOTHER_SCREAM_ID = new class_2960("zalvatro", "another_scream");
    public static final class_3414 ANOTHER_SCREAM    = class_3414.method_47908(ANOTHER_SCREAM_ID);
    public static final class_2960 ANOTHER_SCARE_ID  = new class_2960("zalvatro", "another_scare");
    public static final class_3414 ANOTHER_SCARE     = class_3414.method_47908(ANOTHER_SCARE_ID);

    /**
     * Registers every constant pair declared above, one call per pair and fourteen in all. A sound
     * added above without a line here exists as an object but is never placed in the registry held
     * by class_7923.field_41172.
     */
    public static void initialize() {
        class_2378.method_10230(class_7923.field_41172, GEORGE_SPAWN_ID, GEORGE_SPAWN);
        class_2378.method_10230(class_7923.field_41172, COBBLE_AMBIENCE_ID, COBBLE_AMBIENCE);
        class_2378.method_10230(class_7923.field_41172, HENNY_SPAWN_ID, HENNY_SPAWN);
        class_2378.method_10230(class_7923.field_41172, WOODEN_AMBIENCE_ID, WOODEN_AMBIENCE);
        class_2378.method_10230(class_7923.field_41172, ACTOR_EVENT_ID, ACTOR_EVENT);
        class_2378.method_10230(class_7923.field_41172, AMONG_THEM_MUSIC_ID, AMONG_THEM_MUSIC);
        class_2378.method_10230(class_7923.field_41172, DETECTIVE_MUSIC_ID, DETECTIVE_MUSIC);
        class_2378.method_10230(class_7923.field_41172, HENNY_MONSTER_AMBIENT_ID, HENNY_MONSTER_AMBIENT);
        class_2378.method_10230(class_7923.field_41172, HENNY_MONSTER_KILL_ID, HENNY_MONSTER_KILL);
        class_2378.method_10230(class_7923.field_41172, PARTY_MUSIC_ID, PARTY_MUSIC);
        class_2378.method_10230(class_7923.field_41172, MADNESS_AMBIENCE_ID, MADNESS_AMBIENCE);
        class_2378.method_10230(class_7923.field_41172, MENU_MUSIC_ID, MENU_MUSIC);
        class_2378.method_10230(class_7923.field_41172, ANOTHER_SCREAM_ID, ANOTHER_SCREAM);
        class_2378.method_10230(class_7923.field_41172, ANOTHER_SCARE_ID,  ANOTHER_SCARE);
        // Logged only after the last registration call, so the message shows that initialize ran
        // to its end.
        ZalvaTro.LOGGER.info("[ZalvaTro] Звуки зарегистрированы.");
    }
}
