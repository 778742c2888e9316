// Stand-in for Minecraft's NBT list.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<Object> {}
