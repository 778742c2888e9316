// Stand-in for Minecraft's mob navigation: walks straight toward an entity or point at the mob's movement speed each
// tick, keeping to the ground unless the mob has no gravity, until it arrives or is stopped.
package net.minecraft;

public class EntityNavigation {
    private final class_1308 mob;
    private class_1297 targetEntity;
    private class_243 targetPoint;
    private double speed;

    EntityNavigation(class_1308 mob) { this.mob = mob; }

    public boolean method_6335(class_1297 entity, double speed) {
        targetEntity = entity;
        targetPoint = null;
        this.speed = speed;
        return true;
    }

    public boolean startMovingTo(double x, double y, double z, double speed) {
        targetEntity = null;
        targetPoint = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        targetEntity = null;
        targetPoint = null;
    }

    public boolean isIdle() { return targetEntity == null && targetPoint == null; }

    void tick() {
        class_243 to = targetEntity != null ? targetEntity.method_19538() : targetPoint;
        if (to == null) return;
        double dx = to.field_1352 - mob.method_23317(), dz = to.field_1350 - mob.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(dist, mob.attribute(class_5134.field_23719) * speed);
        if (dist < 1.0 || step <= 0) {
            if (targetEntity == null) method_6340();
            return;
        }
        double nx = mob.method_23317() + dx / dist * step, nz = mob.method_23321() + dz / dist * step;
        double ny = mob.hasNoGravity() ? mob.method_23318() : mob.method_37908().method_8624(class_2902.class_2903.field_13202, (int) Math.floor(nx), (int) Math.floor(nz));
        mob.setPosition(nx, ny, nz);
        mob.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }
}
