// Stand-in for Minecraft's block hit result: the block and the face hit.
package net.minecraft;

public record class_3965(class_2338 method_17777, class_2350 side) {}
