// Stand-in for the Fabric API's server connection events (join; the packet sender is not used here).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.NetworkHandler;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, server) -> listeners.forEach(l -> l.onPlayReady(handler, sender, server)));

    public interface Join {
        void onPlayReady(NetworkHandler handler, Object sender, MinecraftServer server);
    }
}
