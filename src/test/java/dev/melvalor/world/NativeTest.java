/*
 * Loads the terrain library through Native once with System.err captured, then checks the platform
 * name for this machine, the line logged on load with its block state and biome counts, and that
 * non-ASCII text passes to and from the library whole.
 */
package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.foreign.MemorySegment;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NativeTest {
    /** What the first load logged (slf4j-simple writes to System.err). */
    private static String log;

    @BeforeAll
    static void load() {
        TestPlatform.fabric();
        // System.err is swapped for a buffer during the load and restored in finally, so later
        // output goes to the real stream even if the load throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            Native.get();
        } finally {
            System.setErr(err);
        }
        log = out.toString();
    }

    @Test
    void platformNamesThisMachine() {
        String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
        // Both amd64 and x86_64 map to x86_64; any other architecture is expected to be aarch64.
        String expected = "linux-" + (arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : "aarch64");
        assertEquals(expected, Native.platform());
    }

    @Test
    void theBundledLibraryLoadsAndLogsItsStateAndBiomeCounts() {
        Native lib = Native.get();
        assertNull(Native.problem());
        assertTrue(lib.stateCount() > 1 && lib.biomeCount() > 0);
        assertTrue(log.contains("Terrain generator loaded (" + Native.platform() + "): " + lib.stateCount() + " block states, "
                + lib.biomeCount() + " biomes"), log);
    }

    @Test
    void stringsComeBackWholeInUtf8() {
        Native lib = Native.get();
        String spec = "{\"rules\":{\"one_continent\":1},\"recipes\":[{\"name\":\"Ísafold\",\"continent\":{\"size_blocks\":1024}}]}";
        // The handle from open is closed in finally, even when an assertion fails.
        MemorySegment g = lib.open(spec, 7, -64, 384);
        try {
            int[] spawn = lib.spawn(g);
            // The accented continent name must come back in describe unchanged, which needs UTF-8
            // both ways.
            assertTrue(lib.describe(g, spawn[0], spawn[2]).startsWith("continent Ísafold, ground at Y "));
            assertEquals(0, JsonParser.parseString(lib.fauna(g, spawn[0], spawn[2])).getAsJsonObject().get("key").getAsInt());
        } finally {
            lib.close(g);
        }
    }
}
