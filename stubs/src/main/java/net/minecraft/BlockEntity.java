// Stand-in for Minecraft's block entity base.
package net.minecraft;

public class BlockEntity {
    public BlockEntity(class_2338 pos) {}

    public void method_5431() {}
}
