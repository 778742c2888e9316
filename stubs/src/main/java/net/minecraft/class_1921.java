// Stand-in for Minecraft's render layers.
package net.minecraft;

public record class_1921(String name) {
    private static final class_1921 CUTOUT = new class_1921("cutout");

    public static class_1921 method_23579() { return CUTOUT; }
}
