// Stand-in for Minecraft's piston behaviour (kept in block settings only).
package net.minecraft;

public enum class_3619 { field_15972 }
