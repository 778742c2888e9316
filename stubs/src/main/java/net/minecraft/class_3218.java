// Stand-in for Minecraft's server world: its players, entities by UUID, particles and sounds to the players near,
// time, weather, persistent state in the world folder, and a structure template manager that finds none.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStates;
    private final class_3485 templates = new class_3485();
    public boolean raining, thundering;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2680[] layers, Path folder) {
        super(key, false, layers, server.seed() ^ key.id().hashCode());
        this.server = server;
        this.persistentStates = new class_26(folder.resolve("data"));
    }

    public MinecraftServer method_8503() { return server; }
    public long method_8412() { return server.seed(); }
    public class_2338 method_43126() { return server.spawnPos(); }
    public class_3485 method_14183() { return templates; }
    public class_26 method_17983() { return persistentStates; }
    public class_1297 method_14190(UUID id) { return entities.get(id); }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    @Override public List<class_3222> players() { return method_18456(); }

    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }

    /**
     * The durations are ignored, while Minecraft's world sets how long clear weather and rain
     * last.
     */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * Returns the particle count asked for, unlike Minecraft, which returns how many players the
     * particles were sent to.
     */
    public int method_14199(ParticleEffect particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        for (class_3222 p : method_18456())
            if (p.method_5649(x, y, z) < 32 * 32) p.receive(() -> String.format("[particle] %s %.1f %.1f %.1f x%d", particle, x, y, z, count));
        return count;
    }

    public void tick() {
        time++;
        if (method_8450().method_8355(class_1928.field_19396)) timeOfDay++;
        for (class_1297 e : entities()) if (!e.method_31481() && e.method_37908() == this) e.method_5773();
    }
}
