/*
 * Plays a continents world and reads the main camera's height over three client ticks. On level
 * ground it equals the player's eyes. After a one-block step up it lags between the old and new
 * eye height, and once flying it jumps to the new eyes at once. All frames share one player, so
 * flight must be switched on only after the eased frame is read.
 */
package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.world.Servers;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The camera's step easing in the frames of a played world: the camera follows the player's eyes. */
class CameraMixinTest {
    @TempDir
    Path dir;

    @Test
    void aStepIsEasedWhileWalkingAndFlightCutsStraightThrough() {
        Servers.load();
        Minecraft mc = Minecraft.getInstance();
        mc.play(Servers.hooked(new IntegratedServer(dir, 1, Identifier.parse("melvalor:continents"))));
        LocalPlayer player = mc.player;
        mc.tick();
        double eyes = mc.gameRenderer.mainCamera().position().y;
        assertEquals(player.getY() + player.getEyeHeight(), eyes, 1e-9);
        // A block's step up: the camera glides after the eyes.
        BlockPos feet = player.blockPosition();
        mc.getSingleplayerServer().overworld().setBlockAndUpdate(feet, Blocks.STONE.defaultBlockState());
        // Standing on the new stone lifts the feet by exactly one block, so the new eye height is
        // eyes + 1.
        player.setPos(player.getX(), feet.getY() + 1, player.getZ());
        mc.tick();
        double eased = mc.gameRenderer.mainCamera().position().y;
        assertTrue(eased > eyes && eased < eyes + 1, "eased to " + eased);
        player.getAbilities().flying = true;
        mc.tick();
        assertEquals(eyes + 1, mc.gameRenderer.mainCamera().position().y, 1e-9);
    }
}
