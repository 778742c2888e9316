// Stand-in for Minecraft's tracked data handler (the value type).
package net.minecraft;

public record TrackedDataHandler<T>(Class<T> type) {}
