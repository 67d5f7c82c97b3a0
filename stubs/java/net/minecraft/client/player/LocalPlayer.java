// Stand-in for Minecraft's LocalPlayer: the client's player; held forward and sprint keys walk it along its yaw, and the server's player follows it.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();
    private final Minecraft minecraft;
    private final ServerPlayer onServer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer onServer) {
        super(level);
        this.minecraft = minecraft;
        this.onServer = onServer;
        setPos(onServer.getX(), onServer.getY(), onServer.getZ());
    }

    /** Walks 0.22 blocks a tick forward, 0.28 sprinting (yaw 0 faces south, +z). */
    @Override
    public void tick() {
        boolean forward = minecraft.options.keyUp.isDown();
        setSprinting(forward && minecraft.options.keySprint.isDown());
        if (forward) {
            double step = isSprinting() ? 0.28 : 0.22, yaw = Math.toRadians(getYRot());
            setPos(getX() - Math.sin(yaw) * step, getY(), getZ() + Math.cos(yaw) * step);
        }
        onServer.setPos(getX(), getY(), getZ());
    }
}
