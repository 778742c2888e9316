// Stand-in for Minecraft's server-to-client packet: here the line the console prints for it.
package net.minecraft;

public interface Packet {
    String line();
}
