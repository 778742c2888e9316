/*
 * Draws the actor with the standard player model, wide arms, a fixed texture and a half-block
 * shadow, and keeps its name tag hidden.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.ActorEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

public class ActorEntityRenderer extends class_927<ActorEntity, class_591<ActorEntity>> {
   private static final class_2960 TEXTURE =
           new class_2960("zalvatro", "textures/entity/actor.png");

   public ActorEntityRenderer(class_5617.class_5618 context) {
      super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
   }

   @Override
   public class_2960 method_3931(ActorEntity entity) {
      return TEXTURE;
   }

   @Override
   protected boolean method_4071(ActorEntity entity) {
      // Returning false skips the name tag even when the entity carries a custom name.
      return false;
   }
}
