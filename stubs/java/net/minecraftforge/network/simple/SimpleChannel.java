// Stand-in for Forge's SimpleChannel: a named channel of messages, each written and read by the mod's own encoder and decoder, and handled on the client by its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Identifier name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(Identifier name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type);
    }

    /** Whether the client at the other end said it has this channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.channels().contains(new CustomPacketPayload.Type<>(name));
    }

    /** Writes the message with its encoder and reads it back with its decoder, as the client would; the player's connection keeps what arrives. */
    @SuppressWarnings("unchecked")
    public void send(PacketDistributor.PacketTarget target, Object message) {
        MessageBuilder<Object> m = (MessageBuilder<Object>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder.accept(message, buf);
        target.player().connection.send((CustomPacketPayload) m.decoder.apply(buf));
    }

    /** Hands a message that reached the client to its handler, if this channel has the message. */
    @SuppressWarnings("unchecked")
    public void deliver(Object message) {
        MessageBuilder<Object> m = (MessageBuilder<Object>) messages.get(message.getClass());
        if (m != null) m.handler.accept(message, null);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Object> handler;

        MessageBuilder(Class<M> type) { this.type = type; }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The client's handler, run on its main thread (the context is opaque here). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Object> handler) {
            this.handler = handler;
            return this;
        }

        public void add() { messages.put(type, this); }
    }
}
