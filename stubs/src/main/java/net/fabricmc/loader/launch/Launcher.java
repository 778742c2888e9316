// Stand-in for Fabric Loader's launch: sets up Mixin once, then starts the game in a new class loader each time.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private static IMixinTransformer transformer;

    public static void main(String[] args) throws Exception {
        // Maven's -q sets the log's level to error for the whole JVM; the game's log is shown all the same.
        System.clearProperty("org.slf4j.simpleLogger.defaultLogLevel");
        run(System.in, System.out, Path.of(System.getProperty("zalvatro.gameDir", "run")));
    }

    /** Starts the game, and again in a fresh class loader each time the console asks for a restart. */
    public static void run(InputStream in, PrintStream out, Path gameDir) throws Exception {
        BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        while (start(lines, out, gameDir)) {
            out.println("[restart]");
        }
    }

    private static boolean start(BufferedReader in, PrintStream out, Path gameDir) throws Exception {
        ClassLoader game = new GameClassLoader(Launcher.class.getClassLoader(), transformer());
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(game);
        try {
            return (Boolean) Class.forName("net.fabricmc.loader.impl.Console", true, game)
                    .getMethod("run", BufferedReader.class, PrintStream.class, Path.class)
                    .invoke(null, in, out, gameDir);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw (Exception) e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /** Mixin's start, once per JVM: the configs named in fabric.mod.json, the client side, the default phase. */
    private static synchronized IMixinTransformer transformer() throws Exception {
        if (transformer == null) {
            MixinBootstrap.init();
            for (JsonObject mod : ModMetadata.mods()) {
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            LaunchService service = (LaunchService) MixinService.getService();
            service.gotoDefaultPhase();
            transformer = service.createTransformer();
        }
        return transformer;
    }
}
