// Stand-in for Minecraft's structure placement settings (defaults only).
package net.minecraft;

public class class_3492 {}
