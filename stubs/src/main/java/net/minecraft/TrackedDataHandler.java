// Stand-in for Minecraft's tracked data handler: its type parameter is the value type.
package net.minecraft;

public final class TrackedDataHandler<T> {}
