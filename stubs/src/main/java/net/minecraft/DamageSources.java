// Stand-in for Minecraft's damage source factory of an entity.
package net.minecraft;

public class DamageSources {
    public class_1282 method_48812(class_1297 attacker) { return new class_1282("mob_attack", attacker); }
    public class_1282 method_48794() { return new class_1282("fire", null); }
    public class_1282 method_48831() { return new class_1282("generic", null); }
    public class_1282 playerAttack(class_1657 attacker) { return new class_1282("player_attack", attacker); }
}
