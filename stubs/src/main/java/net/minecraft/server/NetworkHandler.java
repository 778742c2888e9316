// Stand-in for Minecraft's server play network handler: what it sends the player's client is printed by the console.
package net.minecraft.server;

import net.minecraft.Packet;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class NetworkHandler {
    private final MinecraftServer server;
    public final class_3222 field_14140;

    public NetworkHandler(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public void method_14364(Packet packet) {
        if (!field_14140.method_31481()) server.print(packet.line());
    }

    /** Asks the client to move the player; the client does, and the server takes the new position. */
    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        class_3222 p = field_14140;
        if (p.method_23317() == x && p.method_23318() == y && p.method_23321() == z && p.method_36454() == yaw && p.method_36455() == pitch) return;
        p.method_5808(x, y, z, yaw, pitch);
        method_14364(() -> String.format("[teleport] %.1f %.1f %.1f %.1f %.1f", x, y, z, yaw, pitch));
    }

    public void method_14367(class_2561 reason) {
        method_14364(() -> "[kick] " + reason.getString());
        server.method_3760().remove(field_14140);
    }
}
