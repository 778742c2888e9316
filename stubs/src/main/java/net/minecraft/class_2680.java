// Stand-in for Minecraft's block state: a block and its property values.
package net.minecraft;

import java.util.SortedMap;
import java.util.TreeMap;

public class class_2680 {
    private final class_2248 block;
    private final SortedMap<String, Object> values;

    class_2680(class_2248 block, SortedMap<String, Object> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }

    /**
     * Accepts any property, even one the block lacks, and builds a new state on each call;
     * Minecraft rejects unknown properties and returns shared states, so == between states
     * differs.
     */
    public <T> class_2680 method_11657(BlockProperty<T> property, T value) {
        SortedMap<String, Object> copy = new TreeMap<>(values);
        copy.put(property.name(), value);
        return new class_2680(block, copy);
    }

    public boolean method_26215() { return block.settings.air; }
    public boolean method_27852(class_2248 b) { return block == b; }
    public boolean method_26164(BlockTag tag) { return tag.contains(block); }
    public FluidState method_26227() { return new FluidState(!block.settings.fluid); }
    public boolean method_45474() { return block.settings.air || block.settings.replaceable; }

    /** Blocks movement: neither air, fluid nor a block without collision. */
    public boolean blocksMotion() { return !block.settings.air && !block.settings.fluid && !block.settings.noCollision; }

    public boolean method_26212(class_1922 world, class_2338 pos) { return blocksMotion() && !block.settings.nonOpaque; }

    public boolean method_26184(class_1922 world, class_2338 pos) {
        return !block.settings.needsSupport || world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074());
    }

    @Override public String toString() {
        if (values.isEmpty()) return block.toString();
        StringBuilder b = new StringBuilder(block.toString()).append('[');
        values.forEach((k, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(k).append('=').append(v));
        return b.append(']').toString();
    }
}
