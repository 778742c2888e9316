// Stand-in for the Fabric API's default attribute registry: the attributes each new mob of a type starts with.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.LivingEntity;
import net.minecraft.class_1299;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    public static void register(class_1299<? extends LivingEntity> type, class_5132.class_5133 attributes) {
        type.setDefaultAttributes(attributes);
    }
}
