// Stand-in for Minecraft's integer vector.
package net.minecraft;

public class class_2382 {
    protected int x, y, z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    public double method_10262(class_2382 o) { return method_40081(o.x, o.y, o.z); }

    public double method_40081(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Prints the bare coordinates, where Minecraft's prints labelled fields with the class name.
     */
    @Override public String toString() { return x + " " + y + " " + z; }
}
