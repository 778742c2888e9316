// Stand-in for Minecraft's title timing packet.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements Packet {
    @Override public String line() { return "[title] times " + fadeIn + " " + stay + " " + fadeOut; }
}
