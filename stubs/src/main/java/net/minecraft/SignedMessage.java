// Stand-in for Minecraft's signed chat message: its content.
package net.minecraft;

public record SignedMessage(class_2561 method_46291) {}
