// Stand-in for Fabric Loader's game class loader: the game, Fabric and mod classes, each passed through Mixin.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    /** Child-first for the game, Fabric and the mod; never the launcher itself nor the mixin classes. */
    static boolean isGame(String name) {
        if (name.startsWith("net.fabricmc.loader.launch.") || name.startsWith("com.zalvatro.mixin.")) {
            return false;
        }
        return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.")
                || name.startsWith("net.fabricmc.") || name.startsWith("com.zalvatro.");
    }

    /** The class file's bytes from the class path, or null where there is none. */
    static byte[] read(ClassLoader loader, String name) throws IOException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = read(getParent(), name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                // Null bytes ask Mixin for a class it generates; a Mixin failure is thrown from here.
                bytes = transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
