// Stand-in for Minecraft's play-sound packet.
package net.minecraft;

public record SoundPacket(class_3414 sound, class_3419 category, float volume, float pitch) implements Packet {
    @Override public String line() { return String.format("[sound] %s %s %.2f %.2f", sound, category, volume, pitch); }
}
