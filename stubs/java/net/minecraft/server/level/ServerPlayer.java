// Stand-in for Minecraft's ServerPlayer: a player connected to the server.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer() {}

    /** A player in the level. */
    public ServerPlayer(ServerLevel level) { super(level); }
}
