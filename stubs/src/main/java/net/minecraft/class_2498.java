// Stand-in for Minecraft's block sound groups (kept in block settings only).
package net.minecraft;

public enum class_2498 { field_11535, field_11544, field_11537, field_11547, field_17580, field_27197 }
