// Stand-in for Fabric Loader's game start and the game's own input: calls the mod's entrypoints named in
// fabric.mod.json, starts the stand-in server and client, then reads console lines, each what a person does in the game.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.loader.launch.ModMetadata;
import net.minecraft.BlockEntity;
import net.minecraft.EntityRenderer;
import net.minecraft.SignedMessage;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1690;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.class_5321;
import net.minecraft.class_5617;
import net.minecraft.class_758;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class Console {
    private final PrintStream out;
    private final MinecraftServer server;
    private final class_310 client;
    private final Map<class_1299<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private class_3222 player;

    private Console(PrintStream out, MinecraftServer server, class_310 client) {
        this.out = out;
        this.server = server;
        this.client = client;
    }

    /** Starts the game and reads lines until quit (false) or restart (true); the end of input is a quit. */
    public static boolean run(BufferedReader in, PrintStream out, Path gameDir) throws Exception {
        Files.createDirectories(gameDir);
        Map<String, List<String>> entrypoints = entrypoints();
        for (String vanilla : new String[]{"net.minecraft.class_2246", "net.minecraft.class_1802", "net.minecraft.class_1299", "net.minecraft.class_3417"})
            Class.forName(vanilla, true, Console.class.getClassLoader());
        MinecraftServer server = new MinecraftServer(gameDir, out);
        for (String main : entrypoints.getOrDefault("main", List.of())) ((ModInitializer) create(main)).onInitialize();
        // The server starts between the main and client entrypoints here, whereas in the game
        // client both kinds of entrypoint run at client start and a server starts only when a
        // world is opened.
        server.start();
        class_310 client = new class_310(gameDir.toFile(), out);
        for (String c : entrypoints.getOrDefault("client", List.of())) ((ClientModInitializer) create(c)).onInitializeClient();
        Console console = new Console(out, server, client);
        console.summary();
        client.method_1507(new class_442());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.stripLeading().replace("\r", "");
            if (line.isBlank() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                String result = console.handle(line);
                if (result != null) {
                    server.save();
                    return result.equals("restart");
                }
            } catch (Exception e) {
                out.println("[error] " + e);
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length > 0 && !(e instanceof IllegalArgumentException)) out.println("[error]   at " + trace[0]);
            }
        }
        server.save();
        return false;
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className, true, Console.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static Map<String, List<String>> entrypoints() throws Exception {
        Map<String, List<String>> found = new HashMap<>();
        for (JsonObject mod : ModMetadata.mods()) {
            if (!mod.has("entrypoints")) continue;
            // Each entry is read as a plain class name and built with its no-argument constructor,
            // whereas Fabric Loader also accepts entry objects with an adapter and a value, as
            // well as member references.
            for (Map.Entry<String, JsonElement> e : mod.getAsJsonObject("entrypoints").entrySet())
                for (JsonElement c : e.getValue().getAsJsonArray()) found.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(c.getAsString());
        }
        return found;
    }

    /** What the mod put in the registries, printed once it has started. */
    private void summary() {
        out.println("[start] " + count(class_7923.field_41175) + " blocks, " + count(class_7923.field_41178) + " items, "
                + count(class_7923.field_41172) + " sounds, " + count(class_7923.field_41177) + " entity types ("
                + class_7923.field_41177.entries().entrySet().stream().filter(e -> modded(e.getKey()) && e.getValue().defaultAttributes() != null).count()
                + " with attributes), " + EntityRendererRegistry.FACTORIES.size() + " entity renderers, " + EntityModelLayerRegistry.LAYERS.size() + " model layers");
        BlockRenderLayerMap.INSTANCE.layers.forEach((block, layer) -> out.println("[start] render layer " + block + " " + layer.name()));
        for (Map.Entry<class_2960, class_1761> tab : class_7923.field_44687.entries().entrySet()) {
            FabricItemGroupEntries entries = new FabricItemGroupEntries();
            ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, tab.getKey())).invoker().modifyEntries(entries);
            out.println("[start] item group " + tab.getKey() + " \"" + tab.getValue().title().getString() + "\" icon " + tab.getValue().icon().method_7909() + ": "
                    + entries.stacks().stream().map(s -> s.method_7909().toString()).collect(Collectors.joining(", ")));
        }
    }

    private static boolean modded(class_2960 id) { return !id.namespace().equals("minecraft"); }

    private static long count(class_2378<?> registry) { return registry.entries().keySet().stream().filter(Console::modded).count(); }

    /** Runs one line; gives "quit" or "restart" when the game is to stop. */
    private String handle(String line) throws Exception {
        String[] a = line.strip().split(" +");
        String verb = a[0], rest = line.substring(verb.length()).strip();
        if (verb.startsWith("/")) {
            command(line.strip().substring(1), new class_2168(server, player()));
            return null;
        }
        switch (verb) {
            case "quit", "restart" -> { return verb; }
            case "join" -> {
                player = server.method_3760().connect(arg(a, 1));
                client.join(player);
            }
            case "leave" -> {
                server.method_3760().remove(player());
                client.disconnect();
                List<class_3222> left = server.method_3760().method_14571();
                player = left.isEmpty() ? null : left.get(left.size() - 1);
            }
            case "server" -> command(rest.replaceFirst("^/", ""), new class_2168(server, null));
            case "complete" -> {
                String partial = line.substring(verb.length()).stripLeading().replaceFirst("^/", "");
                var dispatcher = server.dispatcher();
                List<Suggestion> list = dispatcher.getCompletionSuggestions(dispatcher.parse(partial, new class_2168(server, player))).join().getList();
                out.println("[complete] " + list.stream().map(Suggestion::getText).collect(Collectors.joining(" ")));
            }
            case "say" -> {
                for (class_3222 p : server.method_3760().method_14571()) p.method_7353(class_2561.method_43470("<" + player().name() + "> " + rest), false);
                ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new SignedMessage(class_2561.method_43470(rest)), player(), null);
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                // The server and the client tick in lockstep on one thread here, whereas in the
                // game they run on separate threads.
                for (int i = 0; i < n; i++) {
                    server.tick();
                    client.tick();
                }
            }
            case "seed" -> server.setSeed(Long.parseLong(arg(a, 1)));
            case "tp" -> player().method_14251(player().method_51469(), num(a, 1), num(a, 2), num(a, 3), player().method_36454(), player().method_36455());
            case "look" -> player().method_5808(player().method_23317(), player().method_23318(), player().method_23321(), (float) num(a, 1), (float) num(a, 2));
            case "use" -> out.println("[use] " + useBlock(new class_3965(pos(a, 1), class_2350.UP)));
            case "attack" -> out.println("[attack] " + AttackBlockCallback.EVENT.invoker().interact(player(), world(), class_1268.field_5808, pos(a, 1), class_2350.UP));
            case "useentity" -> out.println("[useentity] " + UseEntityCallback.EVENT.invoker().interact(player(), world(), class_1268.field_5808, entity(arg(a, 1)), null));
            case "attackentity" -> {
                class_1297 target = entity(arg(a, 1));
                class_1269 r = AttackEntityCallback.EVENT.invoker().interact(player(), world(), class_1268.field_5808, target, null);
                // An attack that passes deals a fixed 1 damage here, whereas the game works out
                // the damage from the player's attack attributes, weapon and enchantments.
                if (r == class_1269.field_5811) target.method_5643(player().method_48923().playerAttack(player()), 1.0F);
                out.println("[attackentity] " + r);
            }
            case "place" -> {
                if (!(item(arg(a, 1)) instanceof class_1747 blockItem)) throw new IllegalArgumentException("Not a block: " + a[1]);
                class_1838 use = new class_1838(world(), player(), class_1268.field_5808, new class_1799(blockItem), new class_3965(pos(a, 2), class_2350.UP));
                out.println("[place] " + blockItem.place(new class_1750(use)));
            }
            case "sleep" -> out.println("[sleep] " + player().trySleep(pos(a, 1)));
            case "boat" -> {
                class_2338 at = player().method_24515();
                world().method_8501(at, class_2246.WATER.method_9564());
                world().method_8501(at.method_10074(), class_2246.WATER.method_9564());
                class_1690 boat = class_1299.field_6121.method_5883(world());
                boat.method_5808(player().method_23317(), player().method_23318(), player().method_23321(), player().method_36454(), 0);
                world().method_8649(boat);
                player().method_5873(boat, true);
                out.println("[boat] " + boat.describe());
            }
            case "give" -> {
                class_1799 stack = new class_1799(item(arg(a, 1)), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                player().method_31548().method_7394(stack);
                out.println("[give] " + stack);
            }
            case "useitem" -> useItem(item(arg(a, 1)), a.length > 2 ? pos(a, 2) : null);
            case "status" -> status();
            case "block" -> {
                class_2338 p = pos(a, 1);
                BlockEntity be = world().method_8321(p);
                out.println("[block] " + world().method_8320(p) + (be == null ? "" : " " + be));
            }
            case "entities" -> {
                double r = a.length > 1 ? Double.parseDouble(a[1]) : -1;
                for (class_1297 e : world().entities())
                    if (e != player && (r < 0 || e.method_5858(player()) <= r * r)) out.println("[entity] " + e.describe());
            }
            case "screen" -> {
                out.println("[screen] " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName() + " \"" + client.field_1755.title().getString() + "\""));
                class_332 drawn = client.renderScreen();
                for (String d : drawn.drawn) out.println("[screen]   " + d);
            }
            case "click" -> {
                if (client.field_1755 == null) throw new IllegalArgumentException("No screen is open");
                class_4185 button = client.field_1755.buttons().stream().filter(b -> b.message().getString().equalsIgnoreCase(rest)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No button " + rest));
                button.press();
            }
            case "render" -> render();
            default -> throw new IllegalArgumentException("Unknown verb: " + verb);
        }
        return null;
    }

    private void command(String command, class_2168 source) {
        try {
            server.dispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private void useItem(class_1792 item, class_2338 at) {
        // The item is taken in hand from the inventory if the player has it, else a new one.
        var inventory = player().method_31548();
        int slot = 0;
        while (slot < inventory.method_5439() && inventory.method_5438(slot).method_7909() != item) slot++;
        class_1799 serverStack = slot < inventory.method_5439() ? inventory.method_5438(slot) : new class_1799(item), clientStack = new class_1799(item);
        inventory.method_5447(slot < inventory.method_5439() ? slot : 0, inventory.method_5438(0));
        inventory.method_5447(0, serverStack);
        client.field_1724.method_31548().method_5447(0, clientStack);
        if (at == null) {
            out.println("[useitem] client " + item.method_7836(client.field_1687, client.field_1724, class_1268.field_5808).result());
            out.println("[useitem] server " + item.method_7836(world(), player(), class_1268.field_5808).result());
            return;
        }
        class_3965 hit = new class_3965(at, class_2350.UP);
        out.println("[useitem] client " + item.method_7884(new class_1838(client.field_1687, client.field_1724, class_1268.field_5808, clientStack, hit)));
        class_1269 r = useBlock(hit);
        if (r == class_1269.field_5811) r = item.method_7884(new class_1838(world(), player(), class_1268.field_5808, serverStack, hit));
        out.println("[useitem] server " + r);
    }

    /** A right click on a block: the use-block event, then the block's own use. */
    private class_1269 useBlock(class_3965 hit) {
        class_1269 r = UseBlockCallback.EVENT.invoker().interact(player(), world(), class_1268.field_5808, hit);
        class_2680 state = world().method_8320(hit.method_17777());
        return r != class_1269.field_5811 ? r : state.method_26204().method_9534(state, world(), hit.method_17777(), player(), class_1268.field_5808, hit);
    }

    private void status() {
        class_3222 p = player();
        class_3218 w = p.method_51469();
        out.println(String.format("[status] %s in %s at %.1f %.1f %.1f yaw %.1f pitch %.1f", p.name(), w.method_27983(), p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454(), p.method_36455()));
        out.println(String.format("[status] health %.1f/%.1f food %d fire %d mode %s%s%s", p.health(), p.method_6063(), p.method_7344().foodLevel(), p.method_20802(), p.gameMode(),
                p.method_5854() == null ? "" : " riding " + p.method_5854().describe(), p.method_5655() ? " invulnerable" : ""));
        out.println("[status] effects " + p.effects().values());
        out.println("[status] inventory " + p.method_31548());
        out.println("[status] time " + w.method_8532() + (w.raining ? " rain" : "") + (w.thundering ? " thunder" : "") + " seed " + server.seed());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        class_5617.class_5618 context = new class_5617.class_5618();
        for (class_1297 e : world().entities()) {
            if (e == player || e.method_5858(player()) > 64 * 64) continue;
            class_5617 factory = EntityRendererRegistry.FACTORIES.get(e.type());
            if (factory == null) {
                out.println("[render] " + e.describe() + ": no renderer");
                continue;
            }
            EntityRenderer renderer = renderers.computeIfAbsent(e.type(), t -> factory.create(context));
            out.println("[render] " + e.describe() + ": " + renderer.describe(e));
        }
        out.println("[render] skin " + client.field_1724.getSkinTexture());
        class_4184 camera = new class_4184(client.field_1724);
        class_758.applyFog(camera, class_758.class_4596.FOG_TERRAIN, 192.0F, false, 1.0F);
        class_758.render(camera, 1.0F, client.field_1687, 12, 0.0F);
        out.println("[render] " + RenderSystem.fog());
    }

    private class_3222 player() {
        if (player == null || player.method_31481()) throw new IllegalArgumentException("No player: join first");
        return player;
    }

    private class_3218 world() { return player().method_51469(); }

    private class_1297 entity(String prefix) {
        for (class_1297 e : world().entities()) if (e.method_5667().toString().startsWith(prefix)) return e;
        throw new IllegalArgumentException("No entity " + prefix);
    }

    private static class_1792 item(String name) {
        class_1792 item = class_7923.field_41178.get(new class_2960(name));
        if (item == null && !name.contains(":")) item = class_7923.field_41178.get(new class_2960("zalvatro", name));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + name);
        return item;
    }

    private static String arg(String[] a, int i) {
        if (a.length <= i) throw new IllegalArgumentException("Missing argument");
        return a[i];
    }

    private static double num(String[] a, int i) { return Double.parseDouble(arg(a, i)); }

    private static class_2338 pos(String[] a, int i) { return class_2338.ofFloored(num(a, i), num(a, i + 1), num(a, i + 2)); }
}
