// Stand-in for the Fabric API's use-block callback: the first result other than pass wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3965;

public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, hit) ->
            Event.firstResult(listeners, l -> l.interact(player, world, hand, hit)));

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit);
}
