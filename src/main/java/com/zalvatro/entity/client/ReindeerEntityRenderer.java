/*
 * Draws the reindeer on the wide-armed player model with a fixed texture and a half-block shadow,
 * adds a held-item layer, and hides its name tag.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.ReindeerEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;
import net.minecraft.class_989;

public class ReindeerEntityRenderer extends class_927<ReindeerEntity, class_591<ReindeerEntity>> {
   private static final class_2960 TEXTURE =
           new class_2960("zalvatro", "textures/entity/reindeer.png");

   public ReindeerEntityRenderer(class_5617.class_5618 context) {
      super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
      // Registers a feature layer that renders whatever the entity holds in its hands, using the
      // context's held-item renderer.
      this.method_4046(new class_989<>(this, context.method_43338()));
   }

   @Override
   public class_2960 method_3931(ReindeerEntity entity) {
      return TEXTURE;
   }

   @Override
   protected boolean method_4071(ReindeerEntity entity) {
      return false;
   }
}
