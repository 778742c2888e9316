// Stand-in for Minecraft's heightmaps: for each kind, which blocks count as the column's top.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    public enum class_2903 {
        /** Any block but air. */
        field_13197(s -> !s.method_26215()),
        /** Blocks that stop movement, and fluids. */
        field_13202(s -> s.blocksMotion() || !s.method_26227().method_15769()),
        /** As field_13202, but leaves do not count. */
        field_13203(s -> (s.blocksMotion() || !s.method_26227().method_15769()) && !s.method_26204().settings().leaves),
        /** Blocks that stop movement; fluids do not count (the floor under water). */
        field_13194(class_2680::blocksMotion);

        final Predicate<class_2680> counts;

        class_2903(Predicate<class_2680> counts) { this.counts = counts; }
    }
}
