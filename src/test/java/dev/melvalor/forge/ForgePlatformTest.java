/*
 * Checks that the Forge platform sends the blocky-terrain flag only to a player whose connection
 * registered the BlockyTerrain channel. Two players get packet listeners with different channel
 * sets, three messages go out, and each connection's record is compared.
 */
package dev.melvalor.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.platform.Platform;
import dev.melvalor.world.BlockyTerrain;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.junit.jupiter.api.Test;

class ForgePlatformTest {
    @Test
    void blockyTerrainIsWrittenAndReadBackOnlyForClientsWithTheChannel() {
        // This must run before the Platform.get() calls below, which read the platform it
        // installs.
        TestPlatform.forge();
        ServerPlayer modded = new ServerPlayer(), vanilla = new ServerPlayer();
        // The listener is built with the set of channels its client accepts. The test later reads
        // modded.connection, so the listener is expected to attach itself to the player.
        new ServerGamePacketListenerImpl(modded, Set.of(BlockyTerrain.TYPE));
        new ServerGamePacketListenerImpl(vanilla, Set.of());

        Platform.get().sendBlockyTerrain(modded, new BlockyTerrain(true));
        Platform.get().sendBlockyTerrain(modded, new BlockyTerrain(false));
        Platform.get().sendBlockyTerrain(vanilla, new BlockyTerrain(true));

        // Both messages to the modded player arrive, in send order, and the false one is kept as
        // well.
        assertEquals(List.of(new BlockyTerrain(true), new BlockyTerrain(false)), modded.connection.sent());
        assertTrue(vanilla.connection.sent().isEmpty());
    }
}
