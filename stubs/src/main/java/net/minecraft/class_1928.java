// Stand-in for Minecraft's game rules: boolean rules by key, true unless set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
    public static final Key field_19387 = new Key("field_19387");
    public static final Key field_19390 = new Key("field_19390");
    public static final Key field_19396 = new Key("field_19396");
    private final Map<Key, BooleanRule> rules = new HashMap<>();

    public BooleanRule method_20746(Key key) { return rules.computeIfAbsent(key, k -> new BooleanRule()); }
    public boolean method_8355(Key key) { return method_20746(key).value; }

    public record Key(String name) {}

    public static class BooleanRule {
        /**
         * Every rule starts true; Minecraft gives each rule its own default.
         */
        private boolean value = true;

        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; }
    }
}
