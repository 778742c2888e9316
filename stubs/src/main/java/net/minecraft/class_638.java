// Stand-in for Minecraft's client world: the client's copy of the world the player is in (its key; no blocks are sent).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) { super(key, true, new class_2680[0], 0L); }
}
