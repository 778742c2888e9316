// Stand-in for Minecraft's entity attributes the mod names; named from the mod's comments where they say, else by field.
package net.minecraft;

public class class_5134 {
    public static final EntityAttribute field_23716 = new EntityAttribute("max_health", 20.0);
    public static final EntityAttribute field_23719 = new EntityAttribute("movement_speed", 0.1);
    public static final EntityAttribute field_23717 = new EntityAttribute("follow_range", 16.0);
    public static final EntityAttribute field_23721 = new EntityAttribute("attack_damage", 1.0);
    public static final EntityAttribute field_23718 = new EntityAttribute("field_23718", 0.0);
}
