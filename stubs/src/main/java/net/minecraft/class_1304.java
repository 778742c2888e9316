// Stand-in for Minecraft's equipment slots.
package net.minecraft;

public enum class_1304 { field_6173 }
