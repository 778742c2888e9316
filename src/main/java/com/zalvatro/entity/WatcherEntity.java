/*
 * Defines an invulnerable mob with zero movement speed that faces a player from a distance. It
 * removes itself on the server once any player is within vanishDistance blocks, 35 by default. The
 * look goal picks a player up to 128 blocks away, so the watcher keeps facing an approaching
 * player until they cross the vanish radius.
 */
package com.zalvatro.entity;

import java.util.EnumSet;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Watcher — наблюдатель.
 * Стоит вдалеке и смотрит на игрока.
 * Пропадает, когда игрок подходит ближе vanishDistance.
 */
public class WatcherEntity extends class_1314 {

    // Дистанция на которой пропадает
    private double vanishDistance = 35.0;

    public WatcherEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.0)  // стоит на месте
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 128.0);
    }

    /**
     * Takes any value without checks; a larger distance makes it vanish earlier as a player
     * approaches.
     */
    public void setVanishDistance(double dist) { this.vanishDistance = dist; }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new WatchGoal(this));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Client copies skip the check, so only the server discards the entity.
        if (method_37908().method_8608()) return;

        // Пропадает если рядом игрок
        class_1657 player =
                method_37908().method_18460(this, vanishDistance);
        // Any player triggers removal, not just the goal's target; the check repeats every tick,
        // so it also catches a player who appears inside the radius.
        if (player != null) {
            method_31472();
        }
    }

    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5655() { return true; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    static class WatchGoal extends class_1352 {
        private final WatcherEntity watcher;
        private class_1657 target;

        WatchGoal(WatcherEntity owner) {
            this.watcher = owner;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            target = watcher.method_37908().method_18460(watcher, 128.0);
            return target != null;
        }

        @Override
        public boolean method_6266() {
            // Keeps the first chosen player while alive, even if another player comes closer.
            return target != null && target.method_5805();
        }

        @Override
        public void method_6268() {
            if (target == null) return;
            watcher.method_5988().method_20248(
                    target.method_23317(), target.method_23320(), target.method_23321());
            // Поворачиваем тело к игроку
            double dx = target.method_23317() - watcher.method_23317();
            double dz = target.method_23321() - watcher.method_23321();
            // Converts the horizontal offset to a yaw. Example: a player directly along -x gives
            // dx negative, dz 0, atan2 180 degrees, and yaw 90.
            float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
            watcher.method_36456(yaw);
            watcher.field_6283 = yaw;
        }
    }
}
