// Stand-in for Minecraft's client, headless: the open screen, the connected player and its world (whose key follows the
// player's dimension), options, the language manager (set from the options at start) and its reload, sounds, and the
// run folder. What it shows and plays is printed.
package net.minecraft;

import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 {
    private static class_310 instance;
    private final PrintStream out;
    private final SoundManager soundManager = new SoundManager(this);
    private final MusicTracker musicTracker = new MusicTracker();
    public final File field_1697;
    public final GameOptions field_1690;
    private final class_1076 languageManager;
    public class_742 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    private class_3222 followed;

    public class_310(File runDir, PrintStream out) {
        instance = this;
        this.out = out;
        this.field_1697 = runDir;
        this.field_1690 = new GameOptions(runDir);
        this.languageManager = new class_1076(field_1690.field_1883);
        class_2561.loadLanguage(languageManager.code());
    }

    public static class_310 method_1551() { return instance; }

    public void print(String line) { out.println(line); }
    public SoundManager method_1483() { return soundManager; }
    public MusicTracker method_1538() { return musicTracker; }
    public class_1076 method_1526() { return languageManager; }

    /**
     * The screen opens at a fixed 427 by 240, and null leaves no screen at all, unlike Minecraft,
     * which sizes screens by the window and opens the title screen when no world is loaded.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(427, 240);
        print("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.title().getString() + "\""));
    }

    /**
     * Only the language is reloaded and the future is already complete, unlike Minecraft, which
     * reloads every resource asynchronously.
     */
    public CompletableFuture<Void> method_1513() {
        class_2561.loadLanguage(languageManager.code());
        print("[lang] " + languageManager.code());
        return CompletableFuture.completedFuture(null);
    }

    /** Connects to the server as the given player. */
    public void join(class_3222 player) {
        soundManager.stopAll();
        followed = player;
        field_1687 = new class_638(player.method_37908().method_27983());
        field_1724 = new class_742(field_1687, player.method_5667(), player.name());
        method_1507(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this);
    }

    public void disconnect() {
        soundManager.stopAll();
        followed = null;
        field_1724 = null;
        field_1687 = null;
        method_1507(new class_442());
    }

    public class_332 renderScreen() {
        class_332 context = new class_332(427, 240);
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, 1.0F);
        return context;
    }

    public void tick() {
        if (followed != null && followed.method_31481()) disconnect();
        if (followed != null) {
            if (field_1687.method_27983() != followed.method_37908().method_27983()) {
                field_1687 = new class_638(followed.method_37908().method_27983());
                field_1724.setWorld(field_1687);
            }
            field_1724.method_5808(followed.method_23317(), followed.method_23318(), followed.method_23321(), followed.method_36454(), followed.method_36455());
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        renderScreen();
    }
}
