// Stand-in for Minecraft's status effects the mod names; named where the mod's code says what they are, else by field.
package net.minecraft;

public class class_1294 {
    public static final StatusEffect field_5906 = new StatusEffect("slow_falling");
    public static final StatusEffect field_5919 = new StatusEffect("blindness");
    public static final StatusEffect field_38092 = new StatusEffect("darkness");
    public static final StatusEffect field_5907 = new StatusEffect("field_5907");
    public static final StatusEffect field_5909 = new StatusEffect("field_5909");
    public static final StatusEffect field_5913 = new StatusEffect("field_5913");
    public static final StatusEffect field_5918 = new StatusEffect("field_5918");
    public static final StatusEffect field_5925 = new StatusEffect("field_5925");
}
