// Stand-in for Minecraft's model part: named children, its boxes, and yaw and pitch.
package net.minecraft;

import java.util.Map;

public class class_630 {
    private final String name;
    private final int boxes;
    private final Map<String, class_630> children;
    public float field_3675, field_3654;

    public class_630(String name, int boxes, Map<String, class_630> children) {
        this.name = name;
        this.boxes = boxes;
        this.children = children;
    }

    public class_630 method_32086(String child) {
        class_630 part = children.get(child);
        if (part == null) throw new java.util.NoSuchElementException("Can't find part " + child);
        return part;
    }

    /**
     * Only part names are recorded, and yaw, pitch, light and colour are ignored, unlike
     * Minecraft, which draws the boxes posed by them.
     */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float r, float g, float b, float a) {
        if (boxes > 0) vertices.parts.add(name);
        for (class_630 c : children.values()) c.method_22699(matrices, vertices, light, overlay, r, g, b, a);
    }
}
