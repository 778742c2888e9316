// Stand-in for Minecraft's sound instance.
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() { return class_5819.method_43047(); }

    class_2960 id();
    boolean repeat();

    enum class_1114 { field_5478 }
}
