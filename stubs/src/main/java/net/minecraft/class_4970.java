// Stand-in for Minecraft's block base: the settings a block was made with; only those the stand-in acts on are kept.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    public class_2251 settings() { return settings; }

    public interface ContextPredicate {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }

    public static class class_2251 {
        public boolean nonOpaque, noCollision;
        // Stand-in only: how the plain vanilla blocks behave.
        public boolean air, fluid, replaceable, needsSupport, leaves;

        public static class_2251 method_9637() { return new class_2251(); }

        /**
         * Every setting from here on, except non-opaque and no-collision, ignores its argument and
         * stores nothing, while Minecraft's builder keeps each one.
         */
        public class_2251 method_31710(class_3620 c) { return this; }
        public class_2251 method_9632(float strength) { return this; }
        public class_2251 method_9629(float h, float r) { return this; }
        public class_2251 method_9626(class_2498 g) { return this; }
        public class_2251 method_29292() { return this; }
        public class_2251 method_9640() { return this; }
        public class_2251 method_22488() { nonOpaque = true; return this; }
        public class_2251 method_26243(ContextPredicate p) { return this; }
        public class_2251 method_26245(ContextPredicate p) { return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> l) { return this; }
        public class_2251 method_9634() { noCollision = true; return this; }
        public class_2251 method_50012(class_3619 p) { return this; }
    }
}
