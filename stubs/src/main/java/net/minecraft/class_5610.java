// Stand-in for Minecraft's model part data: a part's boxes and named children, baked into a model part.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5610 {
    private final class_5606 builder;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5606 builder) { this.builder = builder; }

    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder);
        children.put(name, child);
        return child;
    }

    class_630 bake(String name) {
        Map<String, class_630> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake(n)));
        return new class_630(name, builder.boxes.size(), baked);
    }
}
