// Stand-in for Minecraft's world time packet.
package net.minecraft;

public record class_2761(long time, long timeOfDay, boolean daylightCycle) implements Packet {
    @Override public String line() { return "[time] " + timeOfDay + " (game time " + time + ")"; }
}
