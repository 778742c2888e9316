// Stand-in for Minecraft's boat: a wood kind; riders sit in it; in water when its block holds water.
package net.minecraft;

public class class_1690 extends class_1297 {
    private class_1692 kind = class_1692.field_7727;

    public class_1690(class_1299<class_1690> type, class_1937 world) { super(type, world); }

    public void method_47884(class_1692 kind) { this.kind = kind; }

    @Override public String describe() { return super.describe() + " " + kind; }

    public enum class_1692 { field_7727 }
}
