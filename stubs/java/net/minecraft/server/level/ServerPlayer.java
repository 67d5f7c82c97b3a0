// Stand-in for Minecraft's ServerPlayer: a player connected to the server, with its game mode.
package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private GameType mode = GameType.SURVIVAL;

    public ServerPlayer() {}

    /** A player in the level. */
    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public boolean setGameMode(GameType mode) {
        boolean changed = this.mode != mode;
        this.mode = mode;
        return changed;
    }

    @Override
    public boolean isCreative() { return mode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return mode == GameType.SPECTATOR; }

    /** Moves the player within its level (the stand-in's players stay in the one they joined). */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relative, float yRot, float xRot, boolean resetCamera) {
        snapTo(x, y, z, yRot, xRot);
        return true;
    }
}
