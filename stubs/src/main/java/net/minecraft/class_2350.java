// Stand-in for Minecraft's direction.
package net.minecraft;

public enum class_2350 {
    /**
     * Only five values, none pointing down; Minecraft's direction has six in another order, so
     * values() and ordinal() differ.
     */
    field_11043(0, 0, -1), field_11034(1, 0, 0), field_11035(0, 0, 1), field_11039(-1, 0, 0), UP(0, 1, 0);

    public final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
