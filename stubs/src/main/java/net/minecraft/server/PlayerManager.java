// Stand-in for Minecraft's player list: joins (at the world spawn, firing the join event) and leaves, and who is an
// operator: every player, as the host of a world with cheats on, but those made ordinary with /deop.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class PlayerManager {
    private final MinecraftServer server;
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();
    private final Set<String> notOperators = new HashSet<>();

    PlayerManager(MinecraftServer server) { this.server = server; }

    public class_3222 method_14602(UUID id) { return players.get(id); }
    public List<class_3222> method_14571() { return new ArrayList<>(players.values()); }
    public boolean isOperator(class_3222 player) { return !notOperators.contains(player.name()); }
    public void deop(String name) { notOperators.add(name); }

    public class_3222 connect(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // A second login under the same name throws here, whereas Minecraft disconnects the player
        // who is already online.
        if (players.containsKey(id)) throw new IllegalArgumentException(name + " is already online");
        class_3218 overworld = server.method_30002();
        class_3222 player = new class_3222(server, overworld, id, name);
        class_2338 spawn = server.spawnPos();
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0, 0);
        overworld.method_8649(player);
        players.put(id, player);
        server.print("[join] " + name + " " + id);
        // The packet sender is passed as null here, where Fabric supplies one to the join
        // callback.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
        return player;
    }

    public void remove(class_3222 player) {
        if (players.remove(player.method_5667()) == null) return;
        player.method_31472();
        server.print("[leave] " + player.name());
    }
}
