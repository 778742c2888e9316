/*
 * Defines a pursuing mob that freezes while the nearest player within 64 blocks looks at it and
 * otherwise paths toward a player. Each server tick recomputes the watched flag and applies
 * Float.MAX_VALUE damage to the nearest player within 64 blocks if that player is within 2 blocks
 * and is neither in creative nor a spectator. StalkGoal reads the flag in its own tick to choose
 * between stopping and re-pathing. setWatched can change the flag, but the server tick overwrites
 * it every tick.
 */
package com.zalvatro.entity;

import java.util.EnumSet;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class WoodenManEntity extends class_1314 {

    // Флаг: игрок сейчас смотрит на это существо?
    // Когда true — стоит на месте
    // Когда false — преследует
    private boolean watched = false;

    public WoodenManEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 60.0)
                .method_26868(class_5134.field_23719, 0.55)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23721, 4.0)
                .method_26868(class_5134.field_23717, 128.0);
    }

    public boolean isWatched() { return watched; }
    public void setWatched(boolean v) { watched = v; }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new StalkGoal(this));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608()) return;

        // Проверяем — смотрит ли игрок на существо
        class_1657 player = method_37908().method_18460(this, 64.0);
        // Only the nearest player within 64 blocks is tested, so a farther player looking at it
        // does not freeze it.
        watched = player != null && isLookingAtMe(player);

        // Если игрок вплотную — атакуем
        if (player != null && !player.method_7337() && !player.method_7325()) {
            double distSq = this.method_5858(player);
            // 4.0 is a squared distance, so this fires within 2 blocks.
            if (distSq <= 4.0) {
                player.method_5643(method_48923().method_48812(this), Float.MAX_VALUE);
            }
        }
    }

    private boolean isLookingAtMe(class_1657 player) {
        class_243 look = player.method_5828(1.0f).method_1029();
        class_243 toMe = new class_243(
                this.method_23317() - player.method_23317(),
                this.method_23320() - player.method_23320(),
                this.method_23321() - player.method_23321()
        );
        double dist = toMe.method_1033();
        // When the player's eyes nearly coincide with this entity's eyes, there is no direction to
        // test, so this counts as being looked at.
        if (dist < 0.001) return true;
        class_243 dir = toMe.method_1029();
        double dot = look.method_1026(dir);
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them, and 0.5 means 60 degrees. Example: a player turned 45 degrees away gives about
        // 0.71 and passes, while 75 degrees gives about 0.26 and fails.
        if (dot < 0.5) return false;
        // Line of sight is also required, so a player facing it through a wall does not freeze it.
        return this.method_6057(player);
    }

    @Override
    public boolean method_5810() { return false; }

    static class StalkGoal extends class_1352 {
        private final WoodenManEntity man;
        private class_1657 target;
        private int repath;

        StalkGoal(WoodenManEntity man) {
            this.man = man;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            target = man.method_37908().method_18460(man, 128.0);
            return target != null;
        }

        @Override
        public boolean method_6266() {
            // Only while the target is still the nearest player in this world; else method_6264
            // picks again.
            return target != null && target.method_5805()
                    && target == man.method_37908().method_18460(man, 128.0);
        }

        @Override
        public void method_6268() {
            if (target == null) return;
            man.method_5988().method_6226(target, 30.0f, 30.0f);

            if (man.isWatched()) {
                // Смотрят — НЕ двигаемся
                man.method_5942().method_6340();
                // Keeps the vertical velocity so it still falls or lands while horizontal motion
                // is zeroed.
                man.method_18800(0, man.method_18798().field_1351, 0);
            } else {
                // Не смотрят — преследуем
                if (--repath <= 0) {
                    // repath starts at 0, so the first unwatched tick requests a path at once.
                    // After that, a new path is requested every 8 unwatched ticks, and the count
                    // pauses while watched.
                    repath = 8;
                    man.method_5942().method_6335(target, 1.0);
                }
            }
        }
    }
}
