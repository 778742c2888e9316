// Stand-in for Minecraft's dropped item entity.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.EMPTY;
    private boolean neverDespawn;

    public class_1542(class_1299<class_1542> type, class_1937 world) { super(type, world); }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        // Starts still; Minecraft gives a new item a small random velocity.
        setPosition(x, y, z);
        this.stack = stack;
    }

    public void method_35190() { neverDespawn = true; }

    @Override public String describe() { return super.describe() + " " + stack + (neverDespawn ? " never-despawns" : ""); }
}
