// Stand-in for Minecraft's damage source: a kind and an optional attacker.
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {
    @Override public String toString() { return name; }
}
