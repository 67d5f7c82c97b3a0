// Stand-in for Minecraft's LocalPlayer: the client's player; held forward and sprint keys walk it along its yaw through its moves
// (falling where the ground drops away, unless it flies), and the server's player follows it.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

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
            move(MoverType.SELF, new Vec3(-Math.sin(yaw) * step, getAbilities().flying ? 0 : -0.5, Math.cos(yaw) * step));
        }
        onServer.setPos(getX(), getY(), getZ());
    }
}
