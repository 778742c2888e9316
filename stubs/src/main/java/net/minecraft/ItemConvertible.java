// Stand-in for Minecraft's "something that has an item" (blocks and items).
package net.minecraft;

public interface ItemConvertible {
    class_1792 asItem();
}
