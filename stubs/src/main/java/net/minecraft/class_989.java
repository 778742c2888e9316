// Stand-in for Minecraft's held item feature layer.
package net.minecraft;

public class class_989<T extends class_1308, M extends class_583<T>> {
    public class_989(class_927<T, M> context, HeldItemRenderer renderer) {}
}
