// Stand-in for Minecraft's server: worlds by key (the vanilla three, the nether with a bedrock floor and roof, and one
// per data/<ns>/dimension/<name>.json on the class path, each a flat world from its layers), the player list, a task queue run on the next tick, commands (the
// host's own /deop, then the mod's), the seed and the world folder. What it sends to players is printed on the console's stream.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ClassPathResources;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class MinecraftServer implements Executor {
    private final PrintStream out;
    private final Path worldDir;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final PlayerManager playerManager = new PlayerManager(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private long seed;
    private class_2338 spawnPos;

    public MinecraftServer(Path gameDir, PrintStream out) throws IOException {
        this.out = out;
        this.worldDir = gameDir.resolve("world");
        Path level = worldDir.resolve("level.json");
        // The seed is read from a JSON level file here, where Minecraft keeps it in the NBT file
        // level.dat.
        seed = Files.exists(level) ? JsonParser.parseString(Files.readString(level)).getAsJsonObject().get("seed").getAsLong() : new java.util.Random().nextLong();
    }

    /** Creates the worlds from the data on the class path (the mod's blocks are registered by now) and the commands. */
    public void start() throws IOException {
        // The overworld and nether are fixed columns of layers here: dirt under grass, and air
        // between bedrock. Minecraft generates their terrain instead.
        class_2680 grass = class_2246.field_10219.method_9564(), dirt = class_2246.field_10566.method_9564();
        class_2680[] overworld = new class_2680[128];
        for (int i = 0; i < overworld.length; i++) overworld[i] = i == 0 ? class_2246.BEDROCK.method_9564() : i == 127 ? grass : dirt;
        addWorld(class_1937.field_25179, overworld);
        class_2680[] nether = new class_2680[128];
        for (int i = 0; i < nether.length; i++) nether[i] = i == 0 || i == 127 ? class_2246.BEDROCK.method_9564() : class_2246.field_10124.method_9564();
        addWorld(class_1937.NETHER, nether);
        // The End gets no layers at all in this stub, unlike Minecraft, which generates its
        // island.
        addWorld(class_1937.END, new class_2680[0]);
        for (Map.Entry<class_2960, String> dim : ClassPathResources.find("data", "dimension", ".json").entrySet())
            addWorld(class_5321.method_29179(class_7924.field_41223, dim.getKey()), layers(JsonParser.parseString(dim.getValue()).getAsJsonObject()));
        spawnPos = method_30002().method_8598(class_2902.class_2903.field_13202, new class_2338(0, 0, 0));
        dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("deop").requires(source -> source.method_9259(3))
                .then(RequiredArgumentBuilder.<class_2168, String>argument("targets", StringArgumentType.word()).executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "targets");
                    playerManager.deop(name);
                    ctx.getSource().method_9226(() -> class_2561.method_43470(name + " is no longer an operator"), true);
                    return 1;
                })));
        // The registry access and environment are passed as null here, where Fabric hands the
        // callback real values for both.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    private void addWorld(class_5321<class_1937> key, class_2680[] layers) {
        // Every world but the overworld is saved under dimensions/<namespace>/<path> here, the
        // nether and End included. Minecraft uses DIM-1 and DIM1 for those two.
        Path folder = key == class_1937.field_25179 ? worldDir : worldDir.resolve("dimensions").resolve(key.id().namespace()).resolve(key.id().method_12832());
        worlds.put(key, new class_3218(this, key, layers, folder));
    }

    /** The flat generator's layers, bottom up. */
    private static class_2680[] layers(JsonObject dimension) {
        List<class_2680> layers = new ArrayList<>();
        for (JsonElement e : dimension.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            class_2960 id = new class_2960(layer.get("block").getAsString());
            if (class_7923.field_41175.get(id) == null) throw new IllegalArgumentException("Unknown block in dimension layers: " + id);
            for (int i = 0; i < layer.get("height").getAsInt(); i++) layers.add(class_7923.field_41175.get(id).method_9564());
        }
        return layers.toArray(new class_2680[0]);
    }

    public void print(String line) { out.println(line); }
    public long seed() { return seed; }
    public class_2338 spawnPos() { return spawnPos; }
    public CommandDispatcher<class_2168> dispatcher() { return dispatcher; }

    public void setSeed(long seed) {
        this.seed = seed;
        for (class_3218 w : worlds.values()) w.method_8409().setSeed(seed ^ w.method_27983().id().hashCode());
    }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public Collection<class_3218> method_3738() { return worlds.values(); }
    public PlayerManager method_3760() { return playerManager; }

    @Override public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (class_3218 w : new ArrayList<>(worlds.values())) w.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void save() throws IOException {
        Files.createDirectories(worldDir);
        JsonObject level = new JsonObject();
        level.addProperty("seed", seed);
        Files.writeString(worldDir.resolve("level.json"), level.toString());
        for (class_3218 w : worlds.values()) w.method_17983().save();
    }
}
