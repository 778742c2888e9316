// Stand-in for Minecraft's block-state property (a name; the value type is the property's own).
package net.minecraft;

public record BlockProperty<T>(String name) {}
