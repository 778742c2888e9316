// Stand-in for Minecraft's block entity base.
package net.minecraft;

public class BlockEntity {
    protected final class_2338 pos;

    public BlockEntity(class_2338 pos) { this.pos = pos; }

    public void method_5431() {}
}
