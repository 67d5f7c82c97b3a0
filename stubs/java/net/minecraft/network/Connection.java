// Stand-in for Minecraft's Connection: the link to a player's client, with the payload channels that client said it has.
package net.minecraft.network;

import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record Connection(Set<CustomPacketPayload.Type<?>> channels) {
}
