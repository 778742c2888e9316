/*
 * Draws the watcher with the standard wide-armed player model, its own texture and a half-block
 * shadow, with no name tag.
 */
package com.zalvatro.entity.client;

import com.zalvatro.entity.WatcherEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

public class WatcherEntityRenderer extends class_927<WatcherEntity, class_591<WatcherEntity>> {
   private static final class_2960 TEXTURE =
           new class_2960("zalvatro", "textures/entity/watcher.png");

   public WatcherEntityRenderer(class_5617.class_5618 context) {
      // Here 0.5 is the shadow radius in blocks, and false selects the wide-armed rather than the
      // slim-armed variant of the player model.
      super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5F);
   }

   @Override
   public class_2960 method_3931(WatcherEntity entity) {
      return TEXTURE;
   }

   // Never show a name tag.
   @Override
   protected boolean method_4071(WatcherEntity entity) {
      return false;
   }
}
