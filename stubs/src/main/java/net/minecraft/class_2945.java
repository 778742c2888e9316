// Stand-in for Minecraft's entity data tracker: values by tracked key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<class_2940<?>, Object> values = new HashMap<>();

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, TrackedDataHandler<T> handler) {
        // Ids count from 1 for each exact class, ignoring the handler; Minecraft continues from
        // its superclass's ids.
        return new class_2940<>(NEXT_ID.merge(owner, 1, Integer::sum));
    }

    public <T> void method_12784(class_2940<T> key, T value) { values.put(key, value); }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Untracked data " + key);
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Untracked data " + key);
        return (T) values.get(key);
    }
}
