// Stand-in for Minecraft's default attribute container and its builder.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    public static class class_5133 {
        private final Map<EntityAttribute, Double> values = new LinkedHashMap<>();

        public class_5133 method_26868(EntityAttribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public Map<EntityAttribute, Double> values() { return values; }
    }
}
