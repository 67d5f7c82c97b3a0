// Stand-in for Forge's ClientChatReceivedEvent: a message shown to the client (System: from the game).
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;

public class ClientChatReceivedEvent {
    private final Component message;

    ClientChatReceivedEvent(Component message) { this.message = message; }

    public Component getMessage() { return message; }

    public static class System extends ClientChatReceivedEvent {
        public System(Component message) { super(message); }
    }
}
