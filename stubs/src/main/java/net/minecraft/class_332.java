// Stand-in for Minecraft's draw context: records what is drawn, for the console's screen verb.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width, height;
    public final List<String> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() { return width; }
    public int method_51443() { return height; }

    /**
     * Each call only adds a line, and colours, UV and region arguments are ignored, unlike
     * Minecraft, which renders them.
     */
    public void method_25293(class_2960 texture, int x, int y, int w, int h, float u, float v, int regionW, int regionH, int texW, int texH) {
        drawn.add("texture " + texture + " at " + x + "," + y + " size " + w + "x" + h);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        drawn.add("gradient " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    public void method_27534(TextRenderer renderer, class_2561 text, int centerX, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" at " + centerX + "," + y);
    }
}
