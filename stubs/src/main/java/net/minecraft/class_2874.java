// Stand-in for Minecraft's dimension type: whether its worlds have a ceiling (of the stand-in's worlds, the nether).
package net.minecraft;

public class class_2874 {
    private final boolean ceiling;

    class_2874(boolean ceiling) { this.ceiling = ceiling; }

    public boolean method_27998() { return ceiling; }
}
