// Stand-in for Minecraft's look control: turns a mob's head toward an entity or point, at most the given degrees a tick.
package net.minecraft;

public class LookControl {
    private final class_1308 mob;
    private class_243 target;
    private float maxYaw, maxPitch;

    LookControl(class_1308 mob) { this.mob = mob; }

    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        target = entity.method_33571();
        maxYaw = maxYawChange;
        maxPitch = maxPitchChange;
    }

    public void method_20248(double x, double y, double z) {
        target = new class_243(x, y, z);
        maxYaw = 10.0F;
        maxPitch = 40.0F;
    }

    /**
     * With no target this stub leaves the head where it is, unlike Minecraft, which turns the head
     * back toward the body yaw.
     */
    void tick() {
        if (target == null) return;
        class_243 d = target.method_1020(mob.method_33571());
        float wantYaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        float wantPitch = (float) -Math.toDegrees(Math.atan2(d.field_1351, Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350)));
        mob.method_5847(step(mob.headYaw(), wantYaw, maxYaw));
        mob.setPitch(step(mob.method_36455(), wantPitch, maxPitch));
        target = null;
    }

    private static float step(float from, float to, float max) {
        float diff = (float) class_3532.method_15338(to - from);
        return from + Math.max(-max, Math.min(max, diff));
    }
}
