// Stand-in for Minecraft's block base: the settings a block was made with, kept as given.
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
        public class_3620 mapColor;
        public float hardness, resistance;
        public class_2498 soundGroup;
        public boolean requiresTool, ticksRandomly, nonOpaque, noCollision;
        public ContextPredicate suffocates, blockVision;
        public ToIntFunction<class_2680> luminance = s -> 0;
        public class_3619 pistonBehavior;
        // Stand-in only: how the plain vanilla blocks behave.
        public boolean air, fluid, replaceable, needsSupport, leaves;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_31710(class_3620 c) { mapColor = c; return this; }
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_9629(float h, float r) { hardness = h; resistance = r; return this; }
        public class_2251 method_9626(class_2498 g) { soundGroup = g; return this; }
        public class_2251 method_29292() { requiresTool = true; return this; }
        public class_2251 method_9640() { ticksRandomly = true; return this; }
        public class_2251 method_22488() { nonOpaque = true; return this; }
        public class_2251 method_26243(ContextPredicate p) { suffocates = p; return this; }
        public class_2251 method_26245(ContextPredicate p) { blockVision = p; return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> l) { luminance = l; return this; }
        public class_2251 method_9634() { noCollision = true; return this; }
        public class_2251 method_50012(class_3619 p) { pistonBehavior = p; return this; }
    }
}
