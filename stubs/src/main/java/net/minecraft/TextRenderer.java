// Stand-in for Minecraft's text renderer (the console prints the text instead).
package net.minecraft;

public class TextRenderer {}
