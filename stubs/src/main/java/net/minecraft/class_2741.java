// Stand-in for Minecraft's shared block-state properties (sign rotation, lamp lit).
package net.minecraft;

public class class_2741 {
    public static final BlockProperty<Integer> field_12532 = new BlockProperty<>("rotation");
    public static final BlockProperty<Boolean> field_12548 = new BlockProperty<>("lit");
}
