// Stand-in for Minecraft's box dilation.
package net.minecraft;

public record class_5605(float amount) {}
