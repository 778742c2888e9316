/*
 * Creates the mod's blocks as static fields and registers each one along with a matching block
 * item. Every field calls register while the class initializes, in textual order, so all blocks
 * exist once anything uses the class. initialize only logs, but calling it forces that
 * initialization at a chosen point. The portal entries use similar settings but differ in
 * strength, light level, colour and sound.
 */
package com.zalvatro;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2397;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {

    public static final class_2248 FORGOTTEN_GRASS = register(
            "forgotten_grass",
            new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_15995)
                    .method_9632(0.6f)
                    .method_9626(class_2498.field_11535))
    );

    /**
     * method_9629 takes hardness and blast resistance separately, here 1.5 and 6.0. method_29292
     * is chained only on the two stone blocks.
     */
    public static final class_2248 FORGOTTEN_STONE = register(
            "forgotten_stone",
            new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16023)
                    .method_9629(1.5f, 6.0f)
                    .method_9626(class_2498.field_11544)
                    .method_29292())
    );

    public static final class_2248 FORGOTTEN_COBBLESTONE = register(
            "forgotten_cobblestone",
            new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16023)
                    .method_9629(2.0f, 6.0f)
                    .method_9626(class_2498.field_11544)
                    .method_29292())
    );

    /**
     * The leaves use class_2397 rather than a plain block. Both predicates given as
     * ModBlocks::never answer false for every position.
     */
    public static final class_2248 FORGOTTEN_LEAVES = register(
            "forgotten_leaves",
            new class_2397(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16004)
                    .method_9632(0.2f)
                    .method_9640()
                    .method_9626(class_2498.field_11535)
                    .method_22488()
                    .method_26243(ModBlocks::never)
                    .method_26245(ModBlocks::never))
    );

    /**
     * Returns false whatever the state, view or position. Its three parameters match the predicate
     * shape the settings methods expect.
     */
    private static boolean never(class_2680 state, class_1922 view, class_2338 pos) {
        return false;
    }

    /**
     * Unlike the other portals, this one has a finite hardness of 3.0 and resistance of 1200. It
     * glows at light level 7.
     */
    public static final class_2248 FORGOTTEN_PORTAL = register(
            "forgotten_portal",
            new ForgottenPortalBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16009)
                    .method_9629(3.0f, 1200.0f)
                    .method_9626(class_2498.field_11537)
                    .method_9631(state -> 7)
                    .method_9634()
                    .method_50012(class_3619.field_15972))
    );

    /**
     * A hardness of -1 makes the block unbreakable by mining, as with the later portals. Luminance
     * 11 lies within the 0 to 15 light range.
     */
    public static final class_2248 WOODEN_PORTAL = register(
            "wooden_portal",
            new WoodenPortalBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_15987)
                    .method_9629(-1.0f, 3600000.0f)
                    .method_9626(class_2498.field_11547)
                    .method_9631(state -> 11)
                    .method_9634()
                    .method_50012(class_3619.field_15972))
    );

    public static final class_2248 PARTY_PORTAL = register(
            "party_portal",
            new PartyPortalBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16014)
                    .method_9629(-1.0f, 3600000.0f)
                    .method_9626(class_2498.field_11537)
                    .method_9631(state -> 13)
                    .method_9634()
                    .method_50012(class_3619.field_15972))
    );

    /**
     * No light level is set here, unlike every other portal in this class.
     */
    public static final class_2248 MADNESS_PORTAL = register(
            "madness_portal",
            new MadnessPortalBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16010)
                    .method_9629(-1.0f, 3600000.0f)
                    .method_9626(class_2498.field_17580)
                    .method_9634()
                    .method_50012(class_3619.field_15972))
    );

    /**
     * MadnessSpawner places this block on the road's centre line. It gives light level 10.
     */
    public static final class_2248 MADNESS_EXIT = register(
            "madness_exit",
            new MadnessExitBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_15998)
                    .method_9629(-1.0f, 3600000.0f)
                    .method_9626(class_2498.field_27197)
                    .method_9631(state -> 10)
                    .method_9634()
                    .method_50012(class_3619.field_15972))
    );

    public static final class_2248 ANOTHER_PORTAL = register(
            "another_portal",
            new AnotherPortalBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16010)
                    .method_9629(-1.0f, 3600000.0f)
                    .method_9626(class_2498.field_11537)
                    .method_9631(state -> 12)
                    .method_9634()
                    .method_50012(class_3619.field_15972))
    );

    /**
     * Registers the block, then a block item under the same zalvatro:name id, so the item places
     * the registered block instance.
     */
    private static class_2248 register(String name, class_2248 block) {
        class_2960 id = new class_2960("zalvatro", name);
        class_2248 registered = class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(registered, new class_1792.class_1793()));
        // Returns the instance as stored in the registry, and the static fields keep that
        // instance.
        return registered;
    }

    /**
     * Only logs. Calling it triggers class initialization and with it every register call above.
     */
    public static void initialize() {
        ZalvaTro.LOGGER.info("[ZalvaTro] Блоки зарегистрированы.");
    }
}
