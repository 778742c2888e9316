/*
 * A flying chaser that ignores terrain: gravity and block collision are switched off in the
 * constructor and again before every tick. Its only goal steers it straight at the closest player
 * within 256 blocks. It always shows as burning, cannot be pushed, reports itself as invulnerable,
 * and refuses all damage. Catching a player is decided in HennyEvent's tick by using
 * CATCH_DISTANCE.
 */
package com.zalvatro.entity;

import java.util.EnumSet;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class HennyEntity extends class_1314 {

    public static final double CATCH_DISTANCE = 2.0;

    public HennyEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        this.method_5875(true);
        this.field_5960 = true; // проходит сквозь блоки
    }

    public static class_5132.class_5133 createHennyAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.45)
                .method_26868(class_5134.field_23718, 1.0)
                // никакой собственной атаки
                .method_26868(class_5134.field_23721, 0.0)
                .method_26868(class_5134.field_23717, 256.0);
    }

    @Override
    public void method_5773() {
        // These are set before the superclass tick, so the movement done in this same tick already
        // runs without gravity or collision.
        this.method_5875(true);
        this.field_5960 = true; // выставляем заново каждый тик
        super.method_5773();
    }

    protected void method_5959() {
        this.field_6201.method_6277(1, new ChasePlayerGoal(this));
    }

    static class ChasePlayerGoal extends class_1352 {

        private final HennyEntity henny;
        private class_1657 target;
        /**
         * 1.2 blocks per tick is 24 blocks per second.
         */
        private static final double FLY_SPEED = 1.2; // заметно быстрее игрока — не убежать

        ChasePlayerGoal(HennyEntity henny) {
            this.henny = henny;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        public boolean method_6264() {
            target = henny.method_37908().method_18460(henny, 256.0);
            return target != null;
        }

        public boolean method_6266() {
            return target != null && target.method_5805();
        }

        public void method_6268() {
            if (target == null) return;

            henny.method_5988().method_6226(target, 60, 60);

            // ЛЕТАЕТ = игнорирует коллизии/воду/препятствия: прямой вектор к цели
            double dx = target.method_23317() - henny.method_23317();
            double dy = target.method_23318() - henny.method_23318();
            double dz = target.method_23321() - henny.method_23321();
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Below 0.001 blocks, normalising would divide by almost zero, so the goal does
            // nothing that tick.
            if (len < 0.001) return;

            // The step is capped at the remaining distance, so the last move lands on the target
            // instead of overshooting; with 0.5 blocks left, the step is 0.5.
            double step = Math.min(FLY_SPEED, len);
            double vx = dx / len * step;
            double vy = dy / len * step;
            double vz = dz / len * step;

            // Velocity is set and flagged so clients get it, while the move call below shifts the
            // entity by the same vector at once.
            henny.method_18800(vx, vy, vz);
            henny.field_6037 = true; // скорость изменена — отправить клиенту
            // сдвигаем на вектор шага
            henny.method_5784(class_1313.field_6308, new class_243(vx, vy, vz));
        }
    }

    public boolean method_5809() {
        return true; // всегда выглядит горящей
    }

    public boolean method_5810() {
        return false; // не толкается
    }

    /** Неуязвима. */
    public boolean method_5655() {
        return true;
    }

    /**
     * Every damage call returns false and changes nothing.
     */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }
}
