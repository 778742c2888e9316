// Stand-in for Minecraft's chest block entity: 27 slots.
package net.minecraft;

import java.util.Arrays;

public class class_2595 extends BlockEntity {
    private final class_1799[] slots = new class_1799[27];

    public class_2595(class_2338 pos) {
        super(pos);
        Arrays.fill(slots, class_1799.EMPTY);
    }

    /**
     * Stores the stack as given; Minecraft's chest also caps its count and marks itself dirty.
     */
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
    public void takeAll(class_1657 player) {
        for (int i = 0; i < slots.length; i++) if (!slots[i].isEmpty() && player.method_31548().method_7394(slots[i])) slots[i] = class_1799.EMPTY;
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("chest");
        for (int i = 0; i < slots.length; i++) if (!slots[i].isEmpty()) b.append(' ').append(i).append('=').append(slots[i]);
        return b.toString();
    }
}
