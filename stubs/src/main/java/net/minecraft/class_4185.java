// Stand-in for Minecraft's button: a label, a box and what pressing it does.
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final PressAction onPress;
    private final int x, y, w, h;

    private class_4185(class_2561 message, PressAction onPress, int x, int y, int w, int h) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) { return new Builder(message, onPress); }

    public class_2561 message() { return message; }
    /**
     * Runs the action with no active or visible check, which Minecraft's buttons make on a mouse
     * click.
     */
    public void press() { onPress.onPress(this); }

    void render(class_332 context) { context.drawn.add("button \"" + message.getString() + "\" at " + x + "," + y + " size " + w + "x" + h); }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int x, y, w = 150, h = 20;

        Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(message, onPress, x, y, w, h); }
    }
}
