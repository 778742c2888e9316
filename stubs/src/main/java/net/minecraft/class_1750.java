// Stand-in for Minecraft's placement context: the block goes into the clicked block if it is replaceable, else beside it
// (decided when the context is made).
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 pos;

    public class_1750(class_1838 context) {
        super(context.world, context.player, context.hand, context.stack, context.hit);
        class_2338 clicked = hit.method_17777();
        pos = world.method_8320(clicked).method_45474() ? clicked : clicked.method_10093(hit.side());
    }

    @Override public class_2338 method_8037() { return pos; }
}
