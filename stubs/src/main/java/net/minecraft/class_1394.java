// Stand-in for Minecraft's wander goal: now and then walks to a random spot within 10 blocks.
package net.minecraft;

import java.util.EnumSet;

public class class_1394 extends class_1352 {
    private final class_1314 mob;
    private final double speed;

    public class_1394(class_1314 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    @Override public boolean method_6264() { return mob.method_6051().method_43048(120) == 0; }
    @Override public boolean method_6266() { return !mob.method_5942().isIdle(); }

    @Override public void start() {
        class_5819 r = mob.method_6051();
        // Keeps the mob's height and checks nothing; Minecraft searches for a reachable spot that
        // may differ in height.
        mob.method_5942().startMovingTo(mob.method_23317() + r.method_43048(21) - 10, mob.method_23318(), mob.method_23321() + r.method_43048(21) - 10, speed);
    }

    @Override public void stop() { mob.method_5942().method_6340(); }
}
