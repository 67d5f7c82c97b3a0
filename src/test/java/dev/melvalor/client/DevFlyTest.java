/*
 * Writes broll into the devfly flag of a started game and checks that DevFly then sends three
 * function commands in order, prints the view it reached and stops the game after 240 ticks.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With "broll" in devfly.flag, DevFly runs the broll functions instead of its flight, and stops. */
class DevFlyTest {
    @TempDir
    Path dir;

    @Test
    void brollRunsTheFunctions() throws IOException {
        Minecraft mc = DevGame.start(dir);
        Files.writeString(dir.resolve("devfly.flag"), "broll\n");
        assertTrue(DevFly.wanted(dir));
        DevFly.register();
        // The cap of 1000 ticks is far above the 240 the run takes, so reaching the cap would fail
        // here.
        assertEquals(240, DevGame.untilStopped(mc, 1000));
        assertEquals(List.of("function broll:list", "function broll:dolomites", "function broll:dolomites_view"), mc.player.connection.commands());
        assertTrue(DevGame.printed().contains("DEVFLY broll: view at "));
    }
}
