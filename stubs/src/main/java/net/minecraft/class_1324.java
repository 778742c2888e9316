// Stand-in for Minecraft's attribute instance: a base value.
package net.minecraft;

public class class_1324 {
    private double base;

    public class_1324(double base) { this.base = base; }

    public void method_6192(double value) { base = value; }
    public double getValue() { return base; }
}
