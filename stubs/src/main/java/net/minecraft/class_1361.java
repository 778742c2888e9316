// Stand-in for Minecraft's look-at-entity goal: looks at the closest player within range.
package net.minecraft;

import java.util.EnumSet;

public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final float range;
    private class_1297 target;

    public class_1361(class_1308 mob, Class<? extends LivingEntity> targetType, float range) {
        this.mob = mob;
        this.range = range;
        method_6265(EnumSet.of(class_4134.field_18406));
    }

    @Override public boolean method_6264() {
        // Ignores targetType and has no random start chance, unlike Minecraft's goal.
        target = mob.method_37908().method_18460(mob, range);
        return target != null;
    }

    @Override public boolean method_6266() { return target.method_5805() && mob.method_5858(target) <= range * range; }
    @Override public void method_6268() { mob.method_5988().method_6226(target, 10.0F, 40.0F); }
}
