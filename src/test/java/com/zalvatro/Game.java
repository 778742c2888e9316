package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.launch.Launcher;

/**
 * The mod started in process the README's way, through the launcher, with a console fed one line at a time: each
 * {@link #send} returns the lines printed while the console handled that line.
 */
final class Game implements AutoCloseable {
    private final Queue<byte[]> pending = new ArrayDeque<>();
    private final Semaphore idle = new Semaphore(0);
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream out = new PrintStream(printed, true, StandardCharsets.UTF_8);
    private final PrintStream systemOut = System.out;
    private final Thread thread;
    final Path dir;
    private volatile Throwable failure;

    Game() throws Exception { this(Files.createTempDirectory("zalvatro")); }

    Game(Path dir) throws Exception {
        this.dir = dir;
        System.setOut(out);
        thread = new Thread(() -> {
            try {
                Launcher.run(new Input(), out, dir);
            } catch (Throwable t) {
                failure = t;
            }
        });
        thread.start();
        await();
    }

    /** What the start printed. */
    String started;

    /** Sends console lines; returns what they printed. */
    String send(String... lines) throws Exception {
        StringBuilder all = new StringBuilder();
        for (String line : lines) {
            synchronized (pending) {
                pending.add((line + "\n").getBytes(StandardCharsets.UTF_8));
                pending.notifyAll();
            }
            all.append(await());
        }
        return all.toString();
    }

    /** An entity as `entities` lists it. */
    record Entity(String id, double x, double y, double z) {}

    /** The first entity `entities` lists whose line contains the given text; null when there is none. */
    Entity entity(String contains) throws Exception {
        for (String line : lines(send("entities"), "[entity]")) {
            String[] p = line.split(" ");
            if (line.contains(contains)) return new Entity(p[1], Double.parseDouble(p[3]), Double.parseDouble(p[4]), Double.parseDouble(p[5]));
        }
        return null;
    }

    /** Ticks 200 at a time, at most the given number of times, until an entity whose line contains the text appears; adds what the ticks printed. */
    Entity tickUntil(String contains, int times, StringBuilder printed) throws Exception {
        Entity found = null;
        for (int i = 0; i < times && found == null; i++) {
            printed.append(send("tick 200"));
            found = entity(contains);
        }
        return found;
    }

    /** The endings' marks as saved in the world folder. */
    String marks() throws Exception {
        Path file = dir.resolve("world/data/zalvatro_endings.json");
        return Files.exists(file) ? Files.readString(file) : "";
    }

    /** An ending's close: its card and the kick in what was printed, then, after a restart, its mark in the save. */
    void ended(String printed, String title, String mark) throws Exception {
        assertTrue(printed.contains("[title] " + title) && printed.contains("[kick] \n"), printed);
        send("restart");
        assertTrue(marks().contains("\"" + mark + "\":true"), marks());
    }

    /** The running game's class loader (the launcher makes it the game thread's context loader). */
    ClassLoader loader() { return thread.getContextClassLoader(); }

    private String await() throws Exception {
        while (!idle.tryAcquire(50, TimeUnit.MILLISECONDS)) {
            if (!thread.isAlive()) break;
        }
        if (failure != null) throw new AssertionError("The game failed", failure);
        String text;
        synchronized (printed) {
            text = printed.toString(StandardCharsets.UTF_8);
            printed.reset();
        }
        if (started == null) started = text;
        return text;
    }

    @Override public void close() throws Exception {
        if (thread.isAlive()) send("quit");
        thread.join(10000);
        System.setOut(systemOut);
    }

    static List<String> lines(String text, String tag) {
        return text.lines().filter(l -> l.startsWith(tag)).toList();
    }

    /** Console input that tells the test when the console waits for its next line. */
    private final class Input extends InputStream {
        private byte[] current = new byte[0];
        private int at;

        @Override public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0];
        }

        @Override public int read(byte[] b, int off, int len) {
            if (at >= current.length) {
                synchronized (pending) {
                    if (pending.isEmpty()) idle.release();
                    while (pending.isEmpty()) {
                        try {
                            pending.wait();
                        } catch (InterruptedException e) {
                            return -1;
                        }
                    }
                    current = pending.poll();
                    at = 0;
                }
            }
            int n = Math.min(len, current.length - at);
            System.arraycopy(current, at, b, off, n);
            at += n;
            return n;
        }

        @Override public int available() { return current.length - at; }
    }
}
