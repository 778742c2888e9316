// Stand-in for Minecraft's sign block entity: its front text (the back is not kept).
package net.minecraft;

public class class_2625 extends BlockEntity {
    private class_8242 front = new class_8242();

    public class_2625(class_2338 pos) { super(pos); }

    public boolean method_49840(class_8242 text, boolean front) {
        if (front) this.front = text;
        return true;
    }

    @Override public String toString() { return "sign " + front; }
}
