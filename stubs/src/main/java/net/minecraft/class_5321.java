// Stand-in for Minecraft's registry key: one instance per (registry, id), so keys compare by identity.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INTERNED = new HashMap<>();
    private final class_2960 id;

    private class_5321(class_2960 id) { this.id = id; }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 id) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry + "/" + id, k -> new class_5321<>(id));
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return intern(registry.id, id);
    }

    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
        return intern(new class_2960("root"), id);
    }

    public class_2960 id() { return id; }
    /**
     * Gives only the id, while Minecraft's key prints as ResourceKey[registry / id].
     */
    @Override public String toString() { return id.toString(); }
}
