// Stand-in for Minecraft's FriendlyByteBuf: a network buffer.
package net.minecraft.network;

public class FriendlyByteBuf {
}
