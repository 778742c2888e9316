// Stand-in for Minecraft's registry keys (the registries of worlds and item groups).
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry(new class_2960("dimension"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(new class_2960("item_group"));
}
