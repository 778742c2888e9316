/*
 * Draws the wooden man with the standard player model, wide arms, its own texture and a half-block
 * shadow.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.WoodenManEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

public class WoodenManEntityRenderer extends class_927<WoodenManEntity, class_591<WoodenManEntity>> {
    private static final class_2960 TEXTURE =
            new class_2960("zalvatro", "textures/entity/wooden_man.png");

    public WoodenManEntityRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
    }

    /**
     * With no label override here, the inherited mob rule decides when its name tag shows, unlike
     * the renderers that force it on or off.
     */
    @Override
    public class_2960 method_3931(WoodenManEntity entity) {
        return TEXTURE;
    }
}
