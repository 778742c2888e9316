// Stand-in for the Fabric API's event: holds listeners; its invoker calls them in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1269;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) { this.invoker = invokerFactory.apply(listeners); }

    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }

    /** For the player callbacks: the first result other than pass wins. */
    public static <T> class_1269 firstResult(List<T> listeners, Function<T, class_1269> call) {
        for (T l : listeners) {
            class_1269 r = call.apply(l);
            if (r != class_1269.field_5811) return r;
        }
        return class_1269.field_5811;
    }
}
