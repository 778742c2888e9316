// Stand-in for the Fabric API's living entity events: a death goes ahead only if every listener allows it.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.LivingEntity;
import net.minecraft.class_1282;

public final class ServerLivingEntityEvents {
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (entity, source, amount) -> {
        for (AllowDeath l : listeners) if (!l.allowDeath(entity, source, amount)) return false;
        return true;
    });

    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, class_1282 source, float amount);
    }
}
