// Stand-in for Minecraft's entity attribute kind: an id and a default value.
package net.minecraft;

public record EntityAttribute(String id, double fallback) {}
