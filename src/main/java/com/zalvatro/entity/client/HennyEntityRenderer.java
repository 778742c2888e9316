/*
 * Draws Henny with the standard wide-armed player model, a fixed texture and a half-block shadow.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.HennyEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

public class HennyEntityRenderer extends class_927<HennyEntity, class_591<HennyEntity>> {
    private static final class_2960 TEXTURE =
            new class_2960("zalvatro", "textures/entity/henny.png");

    public HennyEntityRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
    }

    @Override
    public class_2960 method_3931(HennyEntity entity) {
        return TEXTURE;
    }

    /**
     * Overrides the default mob rule, which draws a tag only for a custom name the player can see,
     * so the display name shows even without one.
     */
    @Override
    protected boolean method_4071(HennyEntity entity) {
        return true;  // always show the name tag
    }
}
