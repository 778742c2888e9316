// Stand-in for Minecraft's mob renderer: a model, a scale step and feature layers on top of the entity renderer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_927<T extends class_1308, M extends class_583<T>> extends EntityRenderer<T> {
    private final M model;
    private final List<class_989<T, M>> features = new ArrayList<>();

    /**
     * The context and shadow radius are ignored here; Minecraft's mob renderer keeps the shadow
     * radius to draw the entity's shadow.
     */
    protected class_927(class_5617.class_5618 context, M model, float shadowRadius) { this.model = model; }

    protected void method_4042(T entity, class_4587 matrices, float amount) {}

    protected boolean method_4046(class_989<T, M> feature) { return features.add(feature); }

    @Override public String describe(T entity) {
        class_4587 matrices = new class_4587();
        method_4042(entity, matrices, 1.0F);
        class_4588 vertices = new class_4588();
        model.method_2819(entity, 0, 0, entity.field_6012, entity.headYaw(), entity.method_36455());
        model.method_2828(matrices, vertices, 0xF000F0, 0, 1, 1, 1, 1);
        return super.describe(entity) + " scale " + matrices + " parts " + String.join(",", vertices.parts) + (features.isEmpty() ? "" : " features " + features.size());
    }
}
