// Stand-in for Minecraft's structure template; the stand-in's template manager never hands one out.
package net.minecraft;

public final class class_3499 {
    private class_3499() {}

    public class_2382 method_15160() { throw new UnsupportedOperationException("class_3499.method_15160: no structure templates"); }

    public boolean method_15172(class_3218 world, class_2338 pos, class_2338 pivot, class_3492 data, class_5819 random, int flags) {
        throw new UnsupportedOperationException("class_3499.method_15172: no structure templates");
    }
}
