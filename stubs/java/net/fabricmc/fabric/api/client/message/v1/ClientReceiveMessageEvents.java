// Stand-in for Fabric API's ClientReceiveMessageEvents: game and chat messages the client shows.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = new Event<>(ls -> (m, overlay) -> ls.forEach(l -> l.onReceiveGameMessage(m, overlay)));
    public static final Event<Chat> CHAT = new Event<>(ls -> (m, signed, sender, params, time) ->
            ls.forEach(l -> l.onReceiveChatMessage(m, signed, sender, params, time)));

    public interface Game { void onReceiveGameMessage(Component message, boolean overlay); }

    /** The signing details (signed message, sender, chat type) are opaque here. */
    public interface Chat { void onReceiveChatMessage(Component message, Object signed, Object sender, Object params, Instant time); }
}
