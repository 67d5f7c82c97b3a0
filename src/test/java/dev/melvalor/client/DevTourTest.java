/*
 * Writes a tour flag with a setup command, a delayed one marked by a leading !, a spot and a cmd
 * line. It first checks that a started game without the devshots switch sends nothing, then
 * registers DevTour and ticks until it stops.
 */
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

/** DevTour runs its flag file: setup commands, the delayed ones, each view in its slot (a shot at its end), then stops. */
class DevTourTest {
    @TempDir
    Path dir;

    @Test
    void toursTheViewsInOrderAndStops() throws IOException {
        Files.writeString(dir.resolve("devtour.flag"), "keepmode\n/give @s stick\n!/say later\nspot 10 80 20 90 0\ncmd say hi\n");
        Minecraft mc = DevGame.start(dir);
        DevGame.ticks(mc, 100);
        assertEquals(List.of(), mc.player.connection.commands(), "not attached without -Dmelvalor.devshots=true");
        assertTrue(DevTour.wanted(dir));
        DevTour.register();
        int ticks = 0;
        while (mc.isRunning() && ticks < 1000) {
            mc.tick();
            ticks++;
            // The spot's shot does not exist at tick 398, yet it does by the stop at 600.
            if (ticks == 398) assertFalse(Files.exists(dir.resolve("screenshots/tour_spot.png")));
        }
        assertEquals(600, ticks);
        // Leading slashes are stripped, the spot turns into a tp, and the cmd line sends the rest
        // of its text.
        assertEquals(List.of("time set noon", "weather clear", "gamerule advance_time false", "give @s stick", "say later",
                "tp @s 10 80 20 90 0", "say hi"), mc.player.connection.commands());
        assertTrue(Files.exists(dir.resolve("screenshots/tour_spot.png")));
        assertTrue(DevGame.printed().contains("DEVTOUR shot spot"));
    }
}
