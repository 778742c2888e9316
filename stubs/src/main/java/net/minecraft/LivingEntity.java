// Stand-in for Minecraft's living entity: health from attributes, status effects, damage and death, body and head yaw.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class LivingEntity extends class_1297 {
    private final Map<EntityAttribute, class_1324> attributes = new LinkedHashMap<>();
    private final Map<StatusEffect, class_1293> effects = new LinkedHashMap<>();
    private final class_5819 random = class_5819.method_43047();
    private float health;
    public float field_6283, field_6220, field_6259;
    protected float headYaw;

    public LivingEntity(class_1299<? extends LivingEntity> type, class_1937 world) {
        super(type, world);
        Map<EntityAttribute, Double> values = type.defaultAttributes() != null ? type.defaultAttributes().values() : Map.of(class_5134.field_23716, 20.0);
        values.forEach((a, v) -> attributes.put(a, new class_1324(v)));
        health = method_6063();
    }

    public class_1324 method_5996(EntityAttribute attribute) { return attributes.get(attribute); }

    public double attribute(EntityAttribute attribute) {
        class_1324 i = attributes.get(attribute);
        return i == null ? attribute.fallback() : i.getValue();
    }

    public float method_6063() { return (float) attribute(class_5134.field_23716); }
    public float health() { return health; }
    public void method_6033(float value) { health = Math.max(0, Math.min(value, method_6063())); }
    @Override public boolean method_5805() { return super.method_5805() && health > 0; }

    public class_5819 method_6051() { return random; }
    public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public float headYaw() { return headYaw; }
    /**
     * Equipping does nothing in this stub and the stack is dropped, unlike Minecraft, where the
     * entity keeps it in that slot.
     */
    public void method_5673(class_1304 slot, class_1799 stack) {}
    public Map<StatusEffect, class_1293> effects() { return effects; }

    /**
     * In this stub an effect of the same kind is replaced outright and the call always returns
     * true; Minecraft upgrades an existing effect only when the new one is stronger or lasts
     * longer.
     */
    public boolean method_6092(class_1293 effect) {
        if (effects.put(effect.effect(), effect) == null) receive(() -> "[effect] +" + effect);
        return true;
    }

    public boolean method_6016(StatusEffect effect) {
        boolean had = effects.remove(effect) != null;
        if (had) receive(() -> "[effect] -" + effect);
        return had;
    }

    /** Whether nothing solid stands between this entity's eyes and the other's. */
    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != world) return false;
        class_243 from = method_33571(), to = other.method_33571();
        double dist = to.method_1020(from).method_1033();
        for (double d = 0.5; d < dist; d += 0.25) {
            double t = d / dist;
            class_2338 p = class_2338.ofFloored(from.field_1352 + (to.field_1352 - from.field_1352) * t,
                    from.field_1351 + (to.field_1351 - from.field_1351) * t, from.field_1350 + (to.field_1350 - from.field_1350) * t);
            // This stub samples points every quarter block and tests whole solid blocks, unlike
            // Minecraft, which raycasts against collision shapes.
            if (world.method_8320(p).method_26212(world, p)) return false;
        }
        return true;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_31481() || health <= 0 || method_5655()) return false;
        // The amount comes straight off health here, with no armour, resistance or hurt cooldown
        // as in Minecraft.
        health = Math.max(0, health - amount);
        if (health <= 0 && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) die(source);
        return true;
    }

    protected void die(class_1282 source) { method_31472(); }

    @Override
    public void method_5773() {
        super.method_5773();
        for (class_1293 e : new ArrayList<>(effects.values()))
            if (!e.tick() && effects.remove(e.effect(), e)) receive(() -> "[effect] -" + e.effect());
    }
}
