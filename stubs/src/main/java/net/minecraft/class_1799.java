// Stand-in for Minecraft's item stack: an item, a count and optional NBT.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(ItemConvertible item) { this(item, 1); }

    public class_1799(ItemConvertible item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /**
     * Gives null for EMPTY, and gives the item even at count zero or below, unlike Minecraft,
     * which gives air for any empty stack.
     */
    public class_1792 method_7909() { return item; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public void method_7934(int amount) { count -= amount; }
    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item + (nbt == null ? "" : " " + nbt); }
}
