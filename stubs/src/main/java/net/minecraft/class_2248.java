// Stand-in for Minecraft's block: a default state, a collision hook and a use hook.
package net.minecraft;

public class class_2248 extends class_4970 implements ItemConvertible {
    private final class_2680 defaultState = new class_2680(this, new java.util.TreeMap<>());

    public class_2248(class_4970.class_2251 settings) { super(settings); }

    public class_2680 method_9564() { return defaultState; }

    /** Called each tick for an entity whose box touches this block. */
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** A block entity for a new block of this kind, or null. */
    public BlockEntity createBlockEntity(class_2338 pos) { return null; }

    public class_2960 id() { return class_7923.field_41175.idOf(this); }

    @Override public class_1792 asItem() { return class_7923.field_41178.get(id()); }
    @Override public String toString() { return String.valueOf(id()); }
}
