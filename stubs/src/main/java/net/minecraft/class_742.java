// Stand-in for Minecraft's client-side player: what it receives is printed; getSkinTexture (which Mixin targets) gives
// the vanilla skin.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1657 {
    public class_742(class_638 world, UUID uuid, String name) { super(world, uuid, name); }

    public class_2960 getSkinTexture() { return new class_2960("minecraft", "textures/entity/player/wide/steve.png"); }

    @Override public void receive(Packet packet) { class_310.method_1551().print(packet.line()); }
}
