// Stand-in for Minecraft's bed part (foot or head).
package net.minecraft;

public enum class_2742 { field_12557, field_12560 }
