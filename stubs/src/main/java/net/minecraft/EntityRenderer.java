// Stand-in for Minecraft's entity renderer: texture, name tag (shown when the entity's custom name is set visible).
package net.minecraft;

public abstract class EntityRenderer<T extends class_1297> {
    public abstract class_2960 method_3931(T entity);

    protected boolean method_4071(T entity) { return entity.isCustomNameVisible() && entity.customName() != null; }

    /** What drawing this entity gives: texture, name tag and the rest. */
    public String describe(T entity) {
        class_2561 name = entity.customName();
        return "texture " + method_3931(entity) + " label " + (method_4071(entity) ? "\"" + (name == null ? entity.type().id() : name.getString()) + "\"" : "none");
    }
}
