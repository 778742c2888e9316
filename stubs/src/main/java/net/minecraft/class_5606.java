// Stand-in for Minecraft's model part builder: texture offset and boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    final List<float[]> boxes = new ArrayList<>();

    public static class_5606 method_32108() { return new class_5606(); }

    /**
     * The offset is ignored here, while Minecraft's builder keeps it for later boxes.
     */
    public class_5606 method_32101(int u, int v) { return this; }

    public class_5606 method_32098(float x, float y, float z, float sx, float sy, float sz, class_5605 dilation) {
        boxes.add(new float[]{x, y, z, sx, sy, sz});
        return this;
    }
}
