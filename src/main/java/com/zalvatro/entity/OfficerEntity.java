/*
 * Defines a stationary, invulnerable mob that only turns its head toward a player. Its attributes
 * set movement speed to zero, and its only goal is the look goal below. The damage override
 * refuses every hit. The goal picks the nearest player within 32 blocks when it starts and keeps
 * that player while they are alive.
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
 * Officer — человек-охранник.
 * Не двигается, не нападает, стоит неподвижно и следит.
 */
public class OfficerEntity extends class_1314 {

    public OfficerEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        method_5971(); // не деспавнится
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.0)       // не двигается
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 128.0);
    }

    @Override
    protected void method_5959() {
        // Только LookAtPlayer — смотрит на игрока
        this.field_6201.method_6277(1, new LookAtPlayerGoal(this));
    }

    // Не двигаем физикой
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5655() { return true; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false; // неуязвим
    }

    @Override
    public boolean method_17326() {
        return true;
    }

    // Смотрит на ближайшего игрока
    static class LookAtPlayerGoal extends class_1352 {
        private final OfficerEntity officer;
        private class_1657 target;

        LookAtPlayerGoal(OfficerEntity owner) {
            this.officer = owner;
            // Claims only the look control, so the goal does not block a movement goal.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // Searches only 32 blocks when starting, although the follow range attribute is 128,
            // so a player farther than 32 blocks is never picked.
            target = officer.method_37908().method_18460(officer, 32.0);
            return target != null;
        }

        @Override
        public boolean method_6266() {
            // No range check here: once chosen, the same player stays the target while alive, even
            // after walking past 32 blocks or when another player comes closer.
            return target != null && target.method_5805();
        }

        @Override
        public void method_6268() {
            if (target == null) return;
            // Aims at the target's eye height, so the head tilts as the player's eyes move.
            officer.method_5988().method_20248(
                    target.method_23317(), target.method_23320(), target.method_23321());
        }
    }
}
