package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DevWalk runs its flag file's route: each line in turn, a walk finishing before the next, then the game stops. */
class DevWalkTest {
    @TempDir
    Path dir;

    @Test
    void runsTheRouteInOrderAndStops() throws IOException {
        Minecraft mc = DevGame.start(dir);
        Files.writeString(dir.resolve("devwalk.flag"), "# a route\n/time set noon\nsouth 0 5\n\n/say done\n");
        DevWalk.register();
        List<String> sent = mc.player.connection.commands();
        double z = mc.player.getZ();
        int walked = -1;
        for (int tick = 0; tick < 400 && mc.isRunning(); tick++) {
            mc.tick();
            if (walked < 0 && DevGame.printed().contains("DEVWALK south done")) walked = sent.size();
        }
        assertFalse(mc.isRunning());
        assertEquals(1, walked);
        assertEquals(List.of("time set noon", "say done"), sent);
        assertTrue(DevGame.printed().contains("DEVWALK south done: 5 ticks, 1.1 blocks, rose 0.0, 0 stops, sprint lost 0 times"), DevGame.printed());
        // A route's walk of 5 holds forward for 5 ticks, as a chat line's does.
        assertEquals(z + 5 * 0.28, mc.player.getZ(), 1e-9);
        assertTrue(DevGame.printed().indexOf("DEVWALK south done") < DevGame.printed().indexOf("DEVWALK script done"));
    }
}
