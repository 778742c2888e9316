// Stand-in for Minecraft's status effect kind (an id).
package net.minecraft;

public record StatusEffect(String id) {
    @Override public String toString() { return id; }
}
