package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On a machine the terrain library has no build for (its own JVM: the library loads once). */
class UnsupportedMachineTest {
    @TempDir
    Path dir;

    @Test
    void aContinentsWorldDoesNotStartWhenTheGeneratorCantLoad() {
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "sparc");
        try {
            MinecraftServer server = Servers.create(dir, 1, "melvalor:continents");
            IllegalStateException e = assertThrows(IllegalStateException.class, server::start);
            assertTrue(Native.problem().startsWith("This copy of SRTG doesn't include a terrain generator for "), Native.problem());
            assertEquals(Native.problem(), e.getMessage());
            assertNull(server.overworld());
        } finally {
            System.setProperty("os.arch", arch);
        }
        // The failed load is remembered: later calls are answered at once, though this machine has the library.
        assertThrows(IllegalStateException.class, Native::get);
    }
}
