/*
 * A mob whose appearance is driven by two boolean flags kept in the entity's synced data tracker.
 * Both flags start false when the tracker is set up and are changed only through their setters.
 * Its goals make it wander slowly and turn toward players within 10 blocks, and its attributes
 * give it 20 health, 0.3 speed and a 16-block follow range.
 */
package com.zalvatro.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1394;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Фейковый игрок.
 * Флаги BLOODY и WENDY задают его внешний вид.
 */
public class FakePlayerEntity extends class_1314 {

    // Флаги внешнего вида
    private static final class_2940<Boolean> BLOODY =
            class_2945.method_12791(FakePlayerEntity.class, class_2943.field_13323);
    /**
     * Each registration takes a new tracker slot, so BLOODY and WENDY are separate keys even
     * though both hold a Boolean.
     */
    private static final class_2940<Boolean> WENDY =
            class_2945.method_12791(FakePlayerEntity.class, class_2943.field_13323);

    public FakePlayerEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        this.method_5971();
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        // Defaults have to be registered here, before any setter or getter touches these keys.
        this.field_6011.method_12784(BLOODY, false);
        this.field_6011.method_12784(WENDY, false);
    }

    public void setBloody(boolean v) { this.field_6011.method_12778(BLOODY, v); }
    public boolean isBloody() { return this.field_6011.method_12789(BLOODY); }

    public void setWendy(boolean v) { this.field_6011.method_12778(WENDY, v); }
    public boolean isWendy() { return this.field_6011.method_12789(WENDY); }

    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() {
        // The lower number wins when goals compete, so wandering at 1 takes precedence over
        // looking at players at 2.
        this.field_6201.method_6277(1, new class_1394(this, 0.6));
        this.field_6201.method_6277(2,
                new class_1361(this, class_1657.class, 10.0f));
    }
}
