// Stand-in for Minecraft's crop block: its age property.
package net.minecraft;

public class class_2302 {
    public static final BlockProperty<Integer> field_10835 = new BlockProperty<>("age");
}
