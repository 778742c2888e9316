/*
 * Registers the cassette item as zalvatro:cassette when the class initializes, limited to one per
 * stack. initialize only logs, and calling it forces that registration.
 */
package com.zalvatro;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {

    public static final class_1792 CASSETTE = class_2378.method_10230(
        class_7923.field_41178,
        new class_2960("zalvatro", "cassette"),
        new CassetteItem(new class_1792.class_1793()
            .method_7889(1)
            .method_7894(class_1814.field_8907))
    );

    public static void initialize() {
        ZalvaTro.LOGGER.info("[ZalvaTro] Предметы зарегистрированы.");
    }
}
