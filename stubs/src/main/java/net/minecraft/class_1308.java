// Stand-in for Minecraft's mob: goals filled once by method_5959 and run each tick, look control, navigation, flags.
package net.minecraft;

public class class_1308 extends LivingEntity {
    public final GoalSelector field_6201 = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final EntityNavigation navigation = new EntityNavigation(this);
    private boolean aiDisabled;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.method_8608()) method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() {}

    public void method_5971() {}
    public boolean method_17326() { return false; }
    public void method_5977(boolean disabled) { aiDisabled = disabled; }
    public LookControl method_5988() { return lookControl; }
    public EntityNavigation method_5942() { return navigation; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (world.method_8608() || aiDisabled || method_31481()) return;
        // Only goals, navigation and look control run here; Minecraft's mob tick also runs a
        // target selector and move and jump controls.
        field_6201.tick();
        navigation.tick();
        lookControl.tick();
    }
}
