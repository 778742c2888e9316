// Stand-in for Minecraft's map colours (kept in block settings only).
package net.minecraft;

public enum class_3620 { field_15995, field_16023, field_16004, field_16009, field_15987, field_16014, field_16010, field_15998 }
