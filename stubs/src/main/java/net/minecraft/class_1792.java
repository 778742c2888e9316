// Stand-in for Minecraft's item: a use hook in the air and one on a block.
package net.minecraft;

public class class_1792 implements ItemConvertible {
    /**
     * Settings are ignored, so max count and rarity set on them have no effect, unlike Minecraft.
     */
    public class_1792(class_1793 settings) {}

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return new class_1271<>(class_1269.field_5811, user.method_5998(hand));
    }

    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    public class_2960 id() { return class_7923.field_41178.idOf(this); }

    @Override public class_1792 asItem() { return this; }
    @Override public String toString() { return String.valueOf(id()); }

    public static class class_1793 {
        public class_1793 method_7889(int count) { return this; }
        public class_1793 method_7894(class_1814 r) { return this; }
    }
}
