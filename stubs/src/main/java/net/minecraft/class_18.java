// Stand-in for Minecraft's persistent state: data kept with a world, written when dirty.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() { dirty = true; }
    public boolean isDirty() { return dirty; }
    public void clean() { dirty = false; }
}
