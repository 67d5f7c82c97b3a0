// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; it keeps what is sent over it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final Set<CustomPacketPayload.Type<?>> channels;
    private final List<CustomPacketPayload> sent = new ArrayList<>();
    public final Connection connection;

    /** channels: the payload types the player's client said it receives. */
    public ServerGamePacketListenerImpl(ServerPlayer player, Set<CustomPacketPayload.Type<?>> channels) {
        this.player = player;
        this.channels = channels;
        this.connection = new Connection(channels);
        player.connection = this;
    }

    public ServerPlayer getPlayer() { return player; }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return channels.contains(type); }

    public void send(CustomPacketPayload payload) { sent.add(payload); }

    /** The payloads sent so far, in order. */
    public List<CustomPacketPayload> sent() { return sent; }
}
