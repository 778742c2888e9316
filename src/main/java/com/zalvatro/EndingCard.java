/*
 * Shows an ending card: sends fade-in, stay and fade-out times of 20, 80 and 30 ticks, then the
 * subtitle, and the title last, since the title packet puts the pair on screen.
 */
package com.zalvatro;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

public class EndingCard {
    public static void show(class_3222 player, String title, String subtitle) {
        player.field_13987.method_14364(new class_5905(20, 80, 30));
        player.field_13987.method_14364(new class_5903(class_2561.method_43470(subtitle).method_27692(class_124.field_1080)));
        player.field_13987.method_14364(new class_5904(class_2561.method_43470(title).method_27695(class_124.field_1079, class_124.field_1067)));
    }
}
