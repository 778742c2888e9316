// Stand-in for Minecraft's vanilla music tracker; the stand-in has no vanilla music, so stopping it stops nothing.
package net.minecraft;

public class MusicTracker {
    public void method_4859() {}
}
