// Stand-in for Minecraft's hunger: a food level.
package net.minecraft;

public class HungerManager {
    private int foodLevel = 20;

    public void method_7580(int level) { foodLevel = level; }
    public int foodLevel() { return foodLevel; }
}
