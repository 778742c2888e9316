// Stand-in for Minecraft's block tags the mod checks: planks, logs and leaves hold the plain vanilla blocks of that kind.
package net.minecraft;

import java.util.Set;

public class class_3481 {
    public static final BlockTag field_15471 = new BlockTag("planks", Set.of(class_2246.field_10161));
    public static final BlockTag field_15475 = new BlockTag("logs", Set.of(class_2246.field_10431));
    public static final BlockTag field_15503 = new BlockTag("leaves", Set.of(class_2246.field_10503));
    public static final BlockTag field_15468 = new BlockTag("field_15468", Set.of());
    public static final BlockTag field_15502 = new BlockTag("field_15502", Set.of());
    public static final BlockTag field_15491 = new BlockTag("field_15491", Set.of());
    public static final BlockTag field_20339 = new BlockTag("field_20339", Set.of());
    public static final BlockTag field_15462 = new BlockTag("field_15462", Set.of());
}
