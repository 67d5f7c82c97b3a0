/*
 * Starts a dev game in a temp dir and writes devchop.flag with both words and a count. It then
 * registers DevChop, runs 40 ticks, and checks the commands the server performed and the printed
 * output.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** devchop.flag's words: "place" runs the placement test, "vanilla" grows that many vanilla trees instead of finding trees. */
class DevChopTest {
    @TempDir
    Path dir;

    @Test
    void placeAndVanillaTrees() throws IOException {
        Minecraft mc = DevGame.start(dir);
        MinecraftServer server = mc.getSingleplayerServer();
        // With the count 2, exactly two vanilla trees are expected below.
        Files.writeString(dir.resolve("devchop.flag"), "vanilla place 2");
        assertTrue(DevChop.wanted(dir));
        DevChop.register();
        DevGame.ticks(mc, 40);
        List<String> done = server.getCommands().performed();
        // The placement test shows up as a command ending in a stone layer state with 4 layers.
        assertTrue(done.stream().anyMatch(c -> c.endsWith(" melvalor:stone_layer[layers=4]")), done::toString);
        // The third word of each place feature command is the feature id; the two trees must be
        // oak, then fancy_oak.
        List<String> trees = done.stream().filter(c -> c.startsWith("place feature ")).map(c -> c.split(" ")[2]).toList();
        assertEquals(List.of("minecraft:oak", "minecraft:fancy_oak"), trees);
        assertTrue(DevGame.printed().contains("DEVCHOP grew vanilla trees at "));
    }
}
