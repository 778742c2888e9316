/*
 * Registers the mod's creative tab and fills it with five blocks, a spawn egg and the cassette.
 */
package com.zalvatro;

import com.zalvatro.entity.ModEntities;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModItemGroups {

    /**
     * The tab's key in the item-group registry, zalvatro:zalvatro. The same key registers the tab
     * and selects it for the entries event.
     */
    public static final class_5321<class_1761> ZALVATRO_GROUP_KEY = class_5321.method_29179(
        class_7924.field_44688,
        new class_2960("zalvatro", "zalvatro")
    );

    public static void initialize() {
        // Registers the creative tab under zalvatro:zalvatro, with forgotten grass as its icon
        // and a translated title.
        class_2378.method_39197(
            class_7923.field_44687,
            ZALVATRO_GROUP_KEY,
            FabricItemGroup.builder()
                .method_47320(() -> new class_1799(ModBlocks.FORGOTTEN_GRASS))
                .method_47321(class_2561.method_43471("itemGroup.zalvatro.zalvatro"))
                .method_47324()
        );

        // Entries appear in the order they are added. Of the portals, only the forgotten one is
        // listed.
        ItemGroupEvents.modifyEntriesEvent(ZALVATRO_GROUP_KEY).register(entries -> {
            entries.method_45421(ModBlocks.FORGOTTEN_GRASS);
            entries.method_45421(ModBlocks.FORGOTTEN_STONE);
            entries.method_45421(ModBlocks.FORGOTTEN_COBBLESTONE);
            entries.method_45421(ModBlocks.FORGOTTEN_LEAVES);
            entries.method_45421(ModBlocks.FORGOTTEN_PORTAL);
            entries.method_45421(ModEntities.GEORGE_SPAWN_EGG);
            entries.method_45421(ModItems.CASSETTE);
        });

        ZalvaTro.LOGGER.info("[ZalvaTro] Вкладка творческого режима создана.");
    }
}
