/*
 * A stationary mob that plays its spawn sound on its first server tick and keeps its head and body
 * turned toward the closest player within 64 blocks. As soon as any player comes within 10 blocks,
 * it plays the sound again and vanishes. When it vanishes, it strikes lightning at its feet unless
 * it is in the AMONG_VOID world, and it leaves a sign reading "leave" if its block is free. All of
 * this happens only on the server side.
 */
package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;
import com.zalvatro.ModSounds;

import java.util.EnumSet;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8242;

/**
 * Неподвижная фигура: следит взглядом за ближайшим игроком, при появлении
 * проигрывает звук, а когда игрок подходит ближе — исчезает, вызывая молнию
 * и оставляя табличку "leave".
 */
public class GeorgeEntity extends class_1314 {

    private static final double DESPAWN_DISTANCE = 10.0;

    /**
     * Set on the first server tick, so the spawn sound plays once per instance, before any
     * proximity check.
     */
    private boolean spawnSoundPlayed = false;

    public GeorgeEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createGeorgeAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 40.0)
                .method_26868(class_5134.field_23719, 0.0) // не двигается
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 64.0);
    }

    protected void method_5959() {
        this.field_6201.method_6277(1, new WatchPlayerGoal(this));
    }

    /** Проигрываем звук появления — при спавне и перед исчезновением. */
    private void playGeorgeSound() {
        this.method_37908().method_43128(null,
                this.method_23317(), this.method_23318(), this.method_23321(),
                ModSounds.GEORGE_SPAWN, class_3419.field_15251,
                1.5f, 0.7f + this.method_6051().method_43057() * 0.4f);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Client copies stop here, so sounds, block changes and removal happen only in the server
        // world.
        if (this.method_37908().method_8608()) return;

        // Звук появления — проигрываем один раз
        if (!spawnSoundPlayed) {
            spawnSoundPlayed = true;
            playGeorgeSound();
        }

        // Ищем ближайшего игрока
        class_1657 nearest = this.method_37908().method_18460(this, DESPAWN_DISTANCE);
        if (nearest != null) {
            // Игрок рядом — ещё раз проигрываем звук, затем исчезаем
            playGeorgeSound();
            onVanish();
            this.method_31472();
        }
    }

    private void onVanish() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) return;
        class_2338 base = this.method_24515();

        // Молния (кроме мира AMONG_VOID)
        boolean inAmongVoid = serverWorld.method_27983() == ZalvaTro.AMONG_VOID;
        if (!inAmongVoid) {
            class_1538 lightning = class_1299.field_6112.method_5883(serverWorld);
            if (lightning != null) {
                // The bolt is centred on the block at +0.5 on x and z, with y at the block's base.
                lightning.method_24203(base.method_10263() + 0.5, base.method_10264(), base.method_10260() + 0.5);
                serverWorld.method_8649(lightning);
            }
        }

        // Табличка "leave"
        if (serverWorld.method_8320(base).method_26215() || serverWorld.method_8320(base).method_45474()) {
            serverWorld.method_8501(base, class_2246.field_10121.method_9564());
            if (serverWorld.method_8321(base) instanceof class_2625 sign) {
                class_2561 leave = class_2561.method_43470("leave");
                // Index 1 is the second of the four sign lines, and the same text is given as both
                // the plain and the filtered message.
                class_8242 text = new class_8242().method_49858(1, leave, leave);
                sign.method_49840(text, true);
                sign.method_5431();
                // Flag 3 on this update notifies neighbours and sends the change to clients, so
                // players see the new text.
                serverWorld.method_8413(base, serverWorld.method_8320(base), serverWorld.method_8320(base), 3);
            }
        }
    }

    /**
     * Pushing in both directions is turned off, so the figure stays where it spawned when players
     * or mobs bump into it.
     */
    public boolean method_5810() { return false; }
    protected void method_6087(class_1297 entity) {}

    // ==============================================
    static class WatchPlayerGoal extends class_1352 {
        private final GeorgeEntity george;
        private class_1657 target;

        WatchPlayerGoal(GeorgeEntity george) {
            this.george = george;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
        }

        /**
         * The target is picked when the goal starts and kept until it dies, even if another player
         * later comes closer.
         */
        public boolean method_6264() {
            target = george.method_37908().method_18460(george, 64.0);
            return target != null;
        }

        public boolean method_6266() {
            // Продолжать, пока цель жива
            return target != null && target.method_5805();
        }

        public void method_6268() {
            if (target == null) return;
            george.method_5988().method_20248(
                    target.method_23317(), target.method_23320(), target.method_23321());
            // Поворот тела
            double dx = target.method_23317() - george.method_23317();
            double dz = target.method_23321() - george.method_23321();
            // atan2(dz, dx) measures the angle from the +x axis, and subtracting 90 turns it into
            // yaw, where 0 faces +z. For example, a target straight along +z (dx=0, dz=5) gives 90
            // − 90 = 0.
            float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            george.method_36456(yaw);
            // Body yaw is set too, so the whole model turns and not just the head.
            george.field_6283 = yaw;
        }
    }
}
