// Stand-in for Minecraft's fluid state: here only whether a block holds fluid.
package net.minecraft;

public record FluidState(boolean empty) {
    public boolean method_15769() { return empty; }
}
