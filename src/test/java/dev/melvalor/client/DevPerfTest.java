/*
 * Runs a DevPerf flight from a flag line of three numbers and two key=value options in a started
 * game. It then checks the commands sent, how far the player moved, the render distance left set,
 * and the JSON report written to the out path under the game directory.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DevPerf flies the run its flag file sets out, then writes the result with PerfProbe's figures and stops. */
class DevPerfTest {
    @TempDir
    Path dir;

    @Test
    void flightWritesItsReport() throws IOException {
        Minecraft mc = DevGame.start(dir);
        Files.writeString(dir.resolve("devperf.flag"), "2 4 8 label=short out=perf/run.json\n");
        assertTrue(DevPerf.wanted(dir));
        DevPerf.register();
        // Start z, so forward progress can be measured once the game stops.
        double z = mc.player.getZ();
        assertEquals(160, DevGame.untilStopped(mc, 1000));
        assertEquals(List.of("gamemode creative", "time set noon", "weather clear", "tp @s ~ ~80 ~ -90 10"), mc.player.connection.commands());
        // At 0.28 blocks a tick over 39 ticks, that is at least 10.92 blocks, less a 1e-6
        // tolerance.
        assertTrue(mc.player.getZ() - z > 39 * 0.28 - 1e-6, "flew forward, sprinting, through the timed span");
        // The option reads 12 after the run, while the report below records the flag's 8.
        assertEquals(12, mc.options.renderDistance().get());
        JsonObject run = JsonParser.parseString(Files.readString(dir.resolve("perf/run.json"))).getAsJsonObject();
        assertEquals("short", run.get("label").getAsString());
        assertEquals("fly", run.get("mode").getAsString());
        assertEquals(8, run.get("renderDistance").getAsInt());
        assertEquals(4, run.get("speed").getAsInt());
        assertEquals(40, run.getAsJsonObject("clientTickMs").get("n").getAsInt());
        assertEquals(40, run.getAsJsonObject("serverTickMs").get("n").getAsInt());
        assertEquals(40, run.getAsJsonObject("frameMs").get("n").getAsInt());
        // The GPU series holds 32 samples, against 40 for each tick series.
        assertEquals(32, run.getAsJsonObject("gpuMs").get("n").getAsInt());
        assertTrue(run.getAsJsonObject("memory").getAsJsonObject("heapMb").get("max").getAsDouble() > 0);
        assertTrue(run.has("gc") && run.has("cpuPercent") && run.get("endMillis").getAsLong() >= run.get("startMillis").getAsLong());
    }
}
