// Stand-in for the Fabric API's use-entity callback: the first result other than pass wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = new Event<>(listeners -> (player, world, hand, entity, hit) ->
            Event.firstResult(listeners, l -> l.interact(player, world, hand, entity, hit)));

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, Object hit);
}
