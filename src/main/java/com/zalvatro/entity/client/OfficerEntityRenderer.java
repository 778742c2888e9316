/*
 * Draws the officer on the standard wide-armed player model with a fixed texture and a half-block
 * shadow.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.OfficerEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

public class OfficerEntityRenderer extends class_927<OfficerEntity, class_591<OfficerEntity>> {
   private static final class_2960 TEXTURE =
           new class_2960("zalvatro", "textures/entity/officer.png");

   public OfficerEntityRenderer(class_5617.class_5618 context) {
      super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
   }

   @Override
   public class_2960 method_3931(OfficerEntity entity) {
      return TEXTURE;
   }

   /**
    * This replaces the inherited check that needs a custom name and line of sight, so the display
    * name is drawn even for an unnamed officer.
    */
   @Override
   protected boolean method_4071(OfficerEntity entity) {
      return true;  // always show the name tag
   }
}
