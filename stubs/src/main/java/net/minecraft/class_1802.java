// Stand-in for Minecraft's vanilla items the mod names (a block's item is registered with the block).
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8360 = reg("written_book");
    public static final class_1792 field_8118 = reg("field_8118");
    public static final class_1792 field_8463 = reg("field_8463");
    public static final class_1792 field_8475 = reg("field_8475");

    private static class_1792 reg(String name) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", name), new class_1792(new class_1792.class_1793()));
    }
}
