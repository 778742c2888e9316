// Stand-in for Minecraft's server player: network handler, teleport between worlds, game mode, sounds to its client,
// the collision hook of the blocks its box touches each tick, and respawn after death.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.NetworkHandler;

public class class_3222 extends class_1657 {
    public final NetworkHandler field_13987;
    private final MinecraftServer server;
    private class_1934 gameMode = class_1934.SURVIVAL;

    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.server = server;
        this.field_13987 = new NetworkHandler(server, this);
    }

    public class_3218 method_51469() { return (class_3218) world; }
    @Override public MinecraftServer method_5682() { return server; }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (target != world) {
            world.remove(this);
            target.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
        receive(() -> String.format("[teleport] %s %.1f %.1f %.1f", target.method_27983(), x, y, z));
    }

    /**
     * Returns true even when the mode does not change, while Minecraft's returns false in that
     * case.
     */
    public boolean method_7336(class_1934 mode) {
        gameMode = mode;
        return true;
    }

    public class_1934 gameMode() { return gameMode; }
    @Override public boolean method_7337() { return gameMode == class_1934.CREATIVE; }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        receive(new SoundPacket(sound, category, volume, pitch));
    }

    @Override public void receive(Packet packet) { field_13987.method_14364(packet); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Creative blocks all damage here, while in Minecraft creative players still take
        // out-of-world damage and /kill.
        return !method_7337() && super.method_5643(source, amount);
    }

    @Override
    protected void die(class_1282 source) {
        receive(() -> "[death] " + name() + ": " + source);
        effects().clear();
        method_20803(0);
        method_6033(method_6063());
        class_2338 spawn = server.spawnPos();
        method_14251(server.method_30002(), spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0, 0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_238 box = method_5829();
        class_1937 here = world;
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX); bx++)
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.maxY); by++)
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ); bz++) {
                    if (world != here || method_31481()) return;
                    class_2338 pos = new class_2338(bx, by, bz);
                    class_2680 state = world.method_8320(pos);
                    if (!state.method_26215()) state.method_26204().method_9548(state, world, pos, this);
                }
    }
}
