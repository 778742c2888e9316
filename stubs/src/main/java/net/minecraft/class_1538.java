// Stand-in for Minecraft's lightning bolt: keeps its cosmetic flag and is gone after a second.
package net.minecraft;

public class class_1538 extends class_1297 {
    private boolean cosmetic;

    public class_1538(class_1299<class_1538> type, class_1937 world) { super(type, world); }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }

    @Override public void method_5773() {
        super.method_5773();
        if (field_6012 >= 20) method_31472();
    }

    @Override public String describe() { return super.describe() + (cosmetic ? " cosmetic" : ""); }
}
