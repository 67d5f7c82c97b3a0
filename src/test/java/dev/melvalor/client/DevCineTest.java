package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * DevCine plays its script: the camera held at a tp, then a locked shot posed between its keys in the frames the client's
 * ticks render, then quits.
 * The encoder is the system's "true", which exits at once: the frames go nowhere, and the game doesn't wait on them.
 */
class DevCineTest {
    @TempDir
    Path dir;

    @Test
    @Timeout(60)
    void shotPosesTheCameraBetweenItsKeys() throws IOException {
        Path script = Files.writeString(dir.resolve("cine.txt"), """
                # a pan
                fps 10
                tp 0 100 0 0 0
                shot pan lock 1
                key 0 0 100 0 0 0
                key 1 10 100 20 90 30
                end
                shot long lock 4
                key 0 10 100 20 90 30
                end
                quit
                """);
        System.setProperty("melvalor.devCine", script.toString());
        System.setProperty("melvalor.devCine.ffmpeg", "true");
        System.setProperty("melvalor.devCine.out", dir.resolve("cine").toString());
        Minecraft mc = DevGame.start(dir);
        assertTrue(DevCine.wanted());
        DevCine.register();
        assertEquals(null, DevHooks.camera());
        DevGame.ticks(mc, 41);
        assertArrayEquals(new double[] {0, 100, 0, 0, 0}, DevHooks.camera());
        assertEquals("tp @s 0.00 98.38 0.00 0.0 0.0", mc.player.connection.commands().get(1));
        // Each tick renders a frame; the locked shot films one a frame, the camera posed between its keys.
        for (int frame = 0; frame < 10; frame++) {
            DevGame.ticks(mc, 1);
            Camera camera = mc.gameRenderer.mainCamera();
            double s = frame / 10.0;
            assertArrayEquals(new double[] {10 * s, 100, 20 * s}, new double[] {camera.position().x, camera.position().y, camera.position().z}, 1e-9);
        }
        assertArrayEquals(new double[] {10, 100, 20, 90, 30}, DevHooks.camera());
        DevGame.untilStopped(mc, 300);
        assertFalse(mc.isRunning());
        assertEquals(10, mc.player.getX(), 1e-9);
        assertTrue(DevGame.printed().contains("DEVCINE shot pan filmed: 10 frames (0 repeats over hitches)"));
        // The encoder is gone long before the second shot's 40 frames, which are dropped rather than wait on it.
        assertTrue(DevGame.printed().contains("DEVCINE shot long filmed: 40 frames"));
    }
}
