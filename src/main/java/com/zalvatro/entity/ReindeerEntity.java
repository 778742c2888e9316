/*
 * Defines an invulnerable mob that stands still holding an item in its main hand and turns head
 * and body to face a player. It removes itself on the server as soon as any player comes within
 * vanishDistance blocks. The look goal and the vanish check run independently: the goal watches a
 * player up to 128 blocks away, while the tick override measures only against vanishDistance, 14
 * by default.
 */
package com.zalvatro.entity;

import java.util.EnumSet;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Reindeer — олень.
 * Стоит на месте, смотрит на игрока.
 * Пропадает, когда игрок подходит ближе vanishDistance.
 */
public class ReindeerEntity extends class_1314 {

    /**
     * Radius in blocks for the vanish check; setVanishDistance replaces it without any bounds
     * check, and the new value is used on the next server tick.
     */
    private double vanishDistance = 14.0;

    public ReindeerEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        method_5971();
        // Предмет в основной руке
        method_5673(class_1304.field_6173, new class_1799(class_1802.field_8475));
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 128.0);
    }

    public void setVanishDistance(double dist) { this.vanishDistance = dist; }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new WatchGoal(this));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Removal runs only on the server side; client copies return early here.
        if (method_37908().method_8608()) return;
        // Исчезаем рядом с игроком
        class_1657 player =
                method_37908().method_18460(this, vanishDistance);
        if (player != null) {
            method_31472();
        }
    }

    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5655() { return true; }

    @Override
    public boolean method_17326() { return true; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    static class WatchGoal extends class_1352 {
        private final ReindeerEntity reindeer;
        private class_1657 target;

        WatchGoal(ReindeerEntity owner) {
            this.reindeer = owner;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            target = reindeer.method_37908().method_18460(reindeer, 128.0);
            return target != null;
        }

        @Override
        public boolean method_6266() {
            return target != null && target.method_5805();
        }

        @Override
        public void method_6268() {
            if (target == null) return;
            reindeer.method_5988().method_20248(
                    target.method_23317(), target.method_23320(), target.method_23321());
            // Стоит повёрнут к игроку
            double dx = target.method_23317() - reindeer.method_23317();
            double dz = target.method_23321() - reindeer.method_23321();
            // atan2 gives the angle from the +x axis, and subtracting 90 turns it into the game's
            // yaw, where 0 faces +z. Example: a player 5 blocks straight along +z gives dx 0, dz
            // 5, atan2 90 degrees, yaw 0.
            float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
            reindeer.method_36456(yaw);
            // Setting the body yaw as well as the entity yaw turns the whole model, not just the
            // head, toward the player.
            reindeer.field_6283 = yaw;
        }
    }
}
