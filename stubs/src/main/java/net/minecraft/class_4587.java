// Stand-in for Minecraft's matrix stack: here only the scale it has been given.
package net.minecraft;

public class class_4587 {
    private float x = 1, y = 1, z = 1;

    public void method_22905(float sx, float sy, float sz) {
        x *= sx;
        y *= sy;
        z *= sz;
    }

    @Override public String toString() { return x + "," + y + "," + z; }
}
