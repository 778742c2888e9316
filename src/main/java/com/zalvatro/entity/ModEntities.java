/*
 * Registers eight entity types and one spawn-egg item in the game's registries through static
 * field initializers. When initialize() is called, it gives each entity type the default attribute
 * set built by that entity class's own factory method. Calling initialize() is what first touches
 * this class, so static initialization, and with it every registration, runs at that moment and
 * finishes before the attribute step reads the fields. Each builder fixes a spawn group, a hitbox
 * width and height in blocks, and a tracking range in blocks.
 */
package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/**
 * Each field below registers its type during static initialization, in the order written, under
 * the "zalvatro" namespace. Changing an id string changes the key the type is registered under.
 */
public class ModEntities {

    /**
     * GEORGE gets the largest hitbox here, 0.9 wide by 5.0 tall, against 0.6 by 1.8 or 1.95 for
     * the other human-sized types except REINDEER; its tracking range of 80 blocks is also the
     * smallest.
     */
    public static final class_1299<GeorgeEntity> GEORGE = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "george"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, GeorgeEntity::new)
                    .dimensions(class_4048.method_18385(0.9f, 5.0f)) // широкий и высокий
                    .trackRangeBlocks(80)
                    .build()
    );

    /**
     * The spawn egg goes into the item registry, not the entity registry, and is the only
     * non-entity entry in this class; it is built with default item settings.
     */
    public static final class_1792 GEORGE_SPAWN_EGG = class_2378.method_10230(
            class_7923.field_41178,
            new class_2960("zalvatro", "george_spawn_egg"),
            new GeorgeSpawnEggItem(new class_1792.class_1793())
    );

    public static final class_1299<HennyEntity> HENNY = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "henny"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, HennyEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .trackRangeBlocks(128)
                    .build()
    );

    public static final class_1299<WoodenManEntity> WOODEN_MAN = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "wooden_man"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, WoodenManEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.95f))
                    .trackRangeBlocks(128)
                    .build()
    );

    public static final class_1299<WatcherEntity> WATCHER = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "watcher"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, WatcherEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.95f))
                    .trackRangeBlocks(160)
                    .build()
    );

    public static final class_1299<ActorEntity> ACTOR = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "actor"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, ActorEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.95f))
                    .trackRangeBlocks(160)
                    .build()
    );

    /**
     * From OFFICER on, the types use spawn group class_1311.field_17715, while the first four
     * entity types use class_1311.field_6302.
     */
    public static final class_1299<OfficerEntity> OFFICER = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "officer"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, OfficerEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .trackRangeBlocks(128)
                    .build()
    );

    public static final class_1299<FakePlayerEntity> FAKE_PLAYER = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "fake_player"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, FakePlayerEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .trackRangeBlocks(128)
                    .build()
    );

    /**
     * REINDEER is 0.7 wide and 3.0 tall and, like WATCHER and ACTOR, is tracked out to 160 blocks,
     * the widest range in this class.
     */
    public static final class_1299<ReindeerEntity> REINDEER = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("zalvatro", "reindeer"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, ReindeerEntity::new)
                    .dimensions(class_4048.method_18385(0.7f, 3.0f))
                    .trackRangeBlocks(160)
                    .build()
    );


    /**
     * Must run during startup; each line pairs a type with the attribute builder from its own
     * class, so a type added above needs a matching line here.
     */
    public static void initialize() {
        FabricDefaultAttributeRegistry.register(GEORGE, GeorgeEntity.createGeorgeAttributes());
        FabricDefaultAttributeRegistry.register(HENNY, HennyEntity.createHennyAttributes());
        FabricDefaultAttributeRegistry.register(WOODEN_MAN, WoodenManEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WATCHER, WatcherEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ACTOR, ActorEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(OFFICER, OfficerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FAKE_PLAYER, FakePlayerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(REINDEER, ReindeerEntity.createAttributes());

        ZalvaTro.LOGGER.info("[ZalvaTro] Сущности зарегистрированы.");
    }
}
