// Stand-in for Minecraft's tracked data handlers the mod names.
package net.minecraft;

public class class_2943 {
    public static final TrackedDataHandler<Boolean> field_13323 = new TrackedDataHandler<>();
}
