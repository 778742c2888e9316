/*
 * Renders the fake player on the wide-armed player model, picking a texture from the entity's
 * flags each frame and stretching the model while it is bloody; the name tag is always drawn.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.FakePlayerEntity;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

public class FakePlayerEntityRenderer extends class_927<FakePlayerEntity, class_591<FakePlayerEntity>> {
   private static final class_2960 STEVE =
           new class_2960("minecraft", "textures/entity/player/wide/steve.png");
   private static final class_2960 WENDY =
           new class_2960("zalvatro", "textures/entity/wendy.png");
   private static final class_2960 BLOODY =
           new class_2960("zalvatro", "textures/entity/wendy_bloody.png");

   public FakePlayerEntityRenderer(class_5617.class_5618 context) {
      super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
   }

   @Override
   public class_2960 method_3931(FakePlayerEntity entity) {
      // Bloody is checked before Wendy, so an entity with both flags gets the bloody texture;
      // Steve is the fallback when neither flag is set.
      if (entity.isBloody()) {
         return BLOODY;
      }
      if (entity.isWendy()) {
         return WENDY;
      }
      return STEVE;
   }

   @Override
   protected void method_4042(FakePlayerEntity entity, class_4587 matrices, float amount) {
      // Scaling the pose stack before the model is drawn turns a 32-pixel-tall player model into
      // about 51 pixels tall and 15 percent narrower.
      if (entity.isBloody()) {
         // stretched taller and thinner
         matrices.method_22905(0.85F, 1.6F, 0.85F);
      } else {
         matrices.method_22905(1.0F, 1.0F, 1.0F);
      }
   }

   @Override
   protected boolean method_4071(FakePlayerEntity entity) {
      return true;
   }
}
