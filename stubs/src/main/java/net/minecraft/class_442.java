// Stand-in for Minecraft's title screen (its init and render are what the mod's mixin targets).
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43470("Title screen")); }

    @Override protected void method_25426() {}

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
