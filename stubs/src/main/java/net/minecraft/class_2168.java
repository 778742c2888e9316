// Stand-in for Minecraft's command source: a player or the server console; feedback and errors are printed. The console
// and operators have every permission level, other players none.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_44023() { return player; }
    public class_1297 method_9228() { return player; }
    public MinecraftServer method_9211() { return server; }

    public boolean method_9259(int level) {
        return (player == null || server.method_3760().isOperator(player) ? 4 : 0) >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player != null) player.method_7353(feedback.get(), false);
        else server.print("[console] " + feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        if (player != null) player.receive(() -> "[error] " + message.getString());
        else server.print("[error] " + message.getString());
    }
}
