// Stand-in for Minecraft's player: name, inventory, hunger, messages, and trySleep (which Mixin targets).
package net.minecraft;

import com.mojang.datafixers.util.Either;

import java.util.UUID;

public class class_1657 extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final HungerManager hunger = new HungerManager();

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(class_1299.PLAYER, world);
        this.uuid = uuid;
        this.name = name;
    }

    public String name() { return name; }
    /**
     * Fixed standing value; Minecraft lowers it when sneaking or swimming.
     */
    @Override public float eyeHeight() { return 1.62F; }

    public PlayerInventory method_31548() { return inventory; }
    public HungerManager method_7344() { return hunger; }
    public boolean method_7337() { return false; }
    public boolean method_7325() { return false; }

    /**
     * Ignores hand and gives slot 0, not the selected or off-hand stack.
     */
    public class_1799 method_5998(class_1268 hand) { return inventory.method_5438(0); }

    public void method_7353(class_2561 message, boolean overlay) {
        class_2558 click = message.clickEvent();
        receive(() -> (overlay ? "[actionbar] " : "[chat] ") + message.getString() + (click == null ? "" : " {" + click + "}"));
    }

    /** The vanilla sleep at the bed at pos: always succeeds, and changes nothing. */
    public Either<class_1658, class_3902> trySleep(class_2338 pos) {
        return Either.right(class_3902.INSTANCE);
    }

    public enum class_1658 { field_7531 }
}
