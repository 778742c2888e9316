// Stand-in for Minecraft's block item: used on a block, it places its block the game's way, through place.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override public class_1269 method_7884(class_1838 context) { return place(new class_1750(context)); }

    public class_1269 place(class_1750 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        // Always the default state; Minecraft asks the block for a placement state from the
        // context.
        class_2680 state = block.method_9564();
        if (!world.method_8320(pos).method_45474() || !state.method_26184(world, pos)) return class_1269.field_5814;
        world.method_8501(pos, state);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_7337()) context.method_8041().method_7934(1);
        return world.method_8608() ? class_1269.field_5812 : class_1269.field_21466;
    }
}
