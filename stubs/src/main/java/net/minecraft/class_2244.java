// Stand-in for Minecraft's bed block: its facing and part properties.
package net.minecraft;

public class class_2244 {
    public static final BlockProperty<class_2350> field_11177 = new BlockProperty<>("facing");
    public static final BlockProperty<class_2742> field_9967 = new BlockProperty<>("part");
}
