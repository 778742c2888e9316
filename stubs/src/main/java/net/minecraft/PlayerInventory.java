// Stand-in for Minecraft's player inventory: 36 slots, slot 0 is the main hand.
package net.minecraft;

import java.util.Arrays;

public class PlayerInventory {
    private final class_1799[] slots = new class_1799[36];

    PlayerInventory() { method_5448(); }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
    public void method_5448() { Arrays.fill(slots, class_1799.EMPTY); }

    /**
     * This stub puts the stack in the first empty slot without merging it into matching stacks, as
     * Minecraft would.
     */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isEmpty()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < slots.length; i++) if (!slots[i].isEmpty()) b.append(b.length() == 0 ? "" : ", ").append(i).append('=').append(slots[i]);
        return b.length() == 0 ? "empty" : b.toString();
    }
}
