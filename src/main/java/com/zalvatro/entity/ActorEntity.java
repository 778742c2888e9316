/*
 * A pathing mob that cannot be hurt, driven by a single goal whose behaviour depends on a phase
 * set from outside. In WATCH the goal keeps the head turned toward the nearest player within 128
 * blocks and stops navigation on every tick. In APPROACH it also re-issues a path to that player
 * every 10 ticks. ActorEvent sets the phase before it spawns each actor.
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
 * Сущность-актор: в фазе WATCH стоит и смотрит на ближайшего игрока
 * (в пределах 128 блоков), в фазе APPROACH идёт к нему. Урона не получает.
 */
public class ActorEntity extends class_1314 {

    public enum Phase { WATCH, APPROACH }
    private Phase phase = Phase.WATCH;

    public ActorEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Attribute values are 100, 0.18, 1.0 and 128; the last matches the 128-block player search
     * radius used by ActorGoal.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.18)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 128.0);
    }

    public void setPhase(Phase p) { this.phase = p; }
    public Phase getPhase() { return phase; }

    @Override
    protected void method_5959() {
        // Актор-сущность не атакует напрямую (jumpscare делает ActorEvent),
        // но держим простой таргетинг по игроку для подхода.
        this.field_6201.method_6277(1, new ActorGoal(this));
    }

    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5655() { return true; }
    /**
     * Refusing every damage source means the actor goes away only through code such as
     * ActorEvent's discard calls.
     */
    @Override public boolean method_5643(class_1282 source, float amount) { return false; }

    /** Простой goal: смотрит на ближайшего игрока, а в фазе APPROACH идёт к нему. */
    static class ActorGoal extends class_1352 {
        private final ActorEntity actor;
        private class_1657 target;
        private int repath;

        ActorGoal(ActorEntity actor) {
            this.actor = actor;
            // Declares two control flags, so other goals that use the same flags cannot run
            // alongside this one.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            // The nearest player is re-picked on each start check; the result is null when nobody
            // is within 128 blocks.
            target = actor.method_37908().method_18460(actor, 128.0);
            return target != null;
        }

        @Override
        public boolean method_6266() {
            // The goal keeps running while the chosen target is alive, even beyond 128 blocks,
            // because the range is checked only at start.
            return target != null && target.method_5805();
        }

        @Override
        public void method_6268() {
            if (target == null) return;
            actor.method_5988().method_6226(target, 30.0F, 30.0F);
            if (actor.getPhase() == Phase.APPROACH) {
                // repath starts at 0, so the first APPROACH tick paths at once (0 becomes -1, then
                // it is reset to 10); after that a new path is issued every 10 ticks.
                if (--repath <= 0) {
                    repath = 10;
                    actor.method_5942().method_6335(target, 1.0);
                }
            } else {
                // In WATCH, navigation is stopped every tick so the actor stays where it was
                // placed.
                actor.method_5942().method_6340();
            }
        }
    }
}
