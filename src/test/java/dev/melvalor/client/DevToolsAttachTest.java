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

/**
 * With -Dmelvalor.devshots=true the client entry attaches DevShots and DevWalk, and those optional tools whose flag file
 * is in the game directory (here the tour and the broll flight), no others.
 */
class DevToolsAttachTest {
    @TempDir
    Path dir;

    @Test
    void theSwitchAndTheFlagsAttachTheTools() throws IOException {
        System.setProperty("melvalor.devshots", "true");
        Files.writeString(dir.resolve("devtour.flag"), "keepmode\n");
        Files.writeString(dir.resolve("devfly.flag"), "broll\n");
        Minecraft mc = DevGame.start(dir);
        DevGame.say("SAVE");
        DevGame.say("WALK east -90 2");
        DevGame.ticks(mc, 100);
        String printed = DevGame.printed();
        assertTrue(printed.contains("DEVSAVE true") && printed.contains("DEVWALK east done: 2 ticks"), printed);
        assertEquals(List.of("time set noon", "weather clear", "gamerule advance_time false", "function broll:list"), mc.player.connection.commands());
        assertFalse(printed.contains("DEVFAUNA") || printed.contains("DEVCHOP"));
        assertEquals(List.of(), mc.getSingleplayerServer().getCommands().performed());
    }
}
