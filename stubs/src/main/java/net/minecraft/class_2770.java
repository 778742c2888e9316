// Stand-in for Minecraft's stop-sound packet.
package net.minecraft;

public record class_2770(class_2960 id, class_3419 category) implements Packet {
    @Override public String line() { return "[stopsound] " + id + " " + category; }
}
