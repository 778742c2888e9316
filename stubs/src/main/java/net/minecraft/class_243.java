// Stand-in for Minecraft's double vector.
package net.minecraft;

/**
 * No equals or hashCode here, so two vectors with the same components are unequal; Minecraft's
 * compares components.
 */
public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1020(class_243 o) { return method_1031(-o.field_1352, -o.field_1351, -o.field_1350); }
    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }
    public double method_1033() { return Math.sqrt(method_1026(this)); }

    public class_243 method_1029() {
        double l = method_1033();
        return l < 1.0E-4 ? new class_243(0, 0, 0) : new class_243(field_1352 / l, field_1351 / l, field_1350 / l);
    }
}
