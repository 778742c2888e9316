// Stand-in for Minecraft's entity type: creates its entities; keeps its box size and default attributes.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 = vanilla("lightning_bolt", class_1538::new, 0.0F, 0.0F);
    public static final class_1299<class_1690> field_6121 = vanilla("boat", class_1690::new, 1.375F, 0.5625F);
    public static final class_1299<class_1542> ITEM = vanilla("item", class_1542::new, 0.25F, 0.25F);
    public static final class_1299<class_3222> PLAYER = new class_1299<>(null, new class_4048(0.6F, 1.8F));

    private final class_4049<T> factory;
    private final class_4048 dimensions;
    private class_5132.class_5133 defaultAttributes;

    public class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
        // Default attributes are kept on the type here; Minecraft keeps them in a separate
        // registry keyed by type.
        if (factory == null) defaultAttributes = new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).method_26868(class_5134.field_23719, 0.1);
    }

    private static <T extends class_1297> class_1299<T> vanilla(String name, class_4049<T> factory, float w, float h) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", name), new class_1299<>(factory, new class_4048(w, h)));
    }

    public T method_5883(class_1937 world) { return factory.create(this, world); }

    public class_4048 dimensions() { return dimensions; }
    public class_5132.class_5133 defaultAttributes() { return defaultAttributes; }
    public void setDefaultAttributes(class_5132.class_5133 attributes) { defaultAttributes = attributes; }
    public class_2960 id() { return this == PLAYER ? new class_2960("minecraft", "player") : class_7923.field_41177.idOf(this); }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
