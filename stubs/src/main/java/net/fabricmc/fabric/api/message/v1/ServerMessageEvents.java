// Stand-in for the Fabric API's server chat event.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.SignedMessage;
import net.minecraft.class_3222;

public final class ServerMessageEvents {
    public static final Event<ChatMessage> CHAT_MESSAGE = new Event<>(listeners -> (message, sender, params) -> listeners.forEach(l -> l.onChatMessage(message, sender, params)));

    public interface ChatMessage {
        /**
         * The parameters are typed Object here, where Fabric passes MessageType.Parameters.
         */
        void onChatMessage(SignedMessage message, class_3222 sender, Object params);
    }
}
