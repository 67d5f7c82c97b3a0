// Stand-in for Minecraft's FriendlyByteBuf: a network buffer.
package net.minecraft.network;

import java.util.ArrayDeque;

public class FriendlyByteBuf {
    /**
     * Queues the values as objects, not as bytes.
     */
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBoolean(boolean value) {
        values.add(value);
        return this;
    }

    public boolean readBoolean() {
        return (Boolean) values.remove();
    }
}
