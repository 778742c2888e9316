/*
 * Fabric's main entry point: onInitialize logs a line, registers the mod's blocks, items, sounds,
 * entities and item groups, hooks the dimension command into command registration, and then calls
 * register on each event, spawner and ending class. The nine dimension keys are static constants
 * built through dimensionKey so other classes can name the mod's worlds.
 */
package com.zalvatro;

import com.zalvatro.entity.ActorEvent;
import com.zalvatro.entity.BoatWatcher;
import com.zalvatro.entity.GeorgeSpawner;
import com.zalvatro.entity.HennyEvent;
import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.WoodenManSpawner;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZalvaTro implements ModInitializer {
    public static final String MOD_ID = "zalvatro";
    /**
     * One logger named after MOD_ID, used here as well as by AmbientEvents and ZalvaTroClient.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Each key joins MOD_ID and the given name, e.g. "zalvatro:the_cobble". The keys are built
     * once, when the class loads.
     */
    public static final class_5321<class_1937> FORGOTTEN_WORLD = dimensionKey("forgotten_world");
    public static final class_5321<class_1937> THE_COBBLE = dimensionKey("the_cobble");
    public static final class_5321<class_1937> WOODEN_WORLD = dimensionKey("wooden_world");
    public static final class_5321<class_1937> THE_HOUSE_BAD = dimensionKey("the_house_bad");
    public static final class_5321<class_1937> THE_CEMETERY = dimensionKey("the_cemetery");
    public static final class_5321<class_1937> AMONG_VOID = dimensionKey("among_void");
    public static final class_5321<class_1937> PARTY = dimensionKey("party");
    public static final class_5321<class_1937> MADNESS = dimensionKey("madness");
    public static final class_5321<class_1937> ANOTHER = dimensionKey("another");

    /**
     * Only builds a key in the world registry; it does not create a dimension.
     */
    public static class_5321<class_1937> dimensionKey(String name) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960(MOD_ID, name));
    }

    @Override
    public void onInitialize() {
        LOGGER.info("[ZalvaTro] Загрузка мода. Дело hEnny2001 открыто.");

        // Content registration runs first, before any of the hooks below are registered.
        ModBlocks.initialize();
        ModItems.initialize();
        ModSounds.initialize();
        ModEntities.initialize();
        ModItemGroups.initialize();

        // The callback runs each time the server builds its command tree, not once here, so
        // DimensionCommand.register is called on every such build.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                DimensionCommand.register(dispatcher));

        SleepHandler.register();
        GeorgeSpawner.register();
        CobbleSpawner.register();
        PartySpawner.register();
        MadnessSpawner.register();
        AnotherStory.register();
        AnomalyGame.register();
        PyramidSpawner.register();
        ForgottenStructures.register();
        HennyEvent.register();
        WoodenManSpawner.register();
        WoodenPortalSpawner.register();
        OverworldEvents.register();
        // Registers the tick handler that counts down and removes the watchers and phantom planks.
        AmbientEvents.register();
        EventDirector.register();
        MysteryChat.register();
        RandomStructures.register();

        ActorEvent.register();
        BoatWatcher.register();

        EndingManager.register();
        DetectiveEnding.register();
        // DetectiveEnding is the one class with a second hook, registerJoin, which is called after
        // its register.
        DetectiveEnding.registerJoin();
        AmongThemEnding.register();
        SecretEnding.register();
        MonsterEnding.register();
    }
}
