package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import com.google.gson.JsonParser;

import java.lang.foreign.MemorySegment;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NativeTest {
    @BeforeAll
    static void platform() {
        TestPlatform.fabric();
    }

    @Test
    void platformNamesThisMachine() {
        String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
        String expected = "linux-" + (arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : "aarch64");
        assertEquals(expected, Native.platform());
    }

    @Test
    void theBundledLibraryLoadsAndNamesItsStatesAndBiomes() {
        Native lib = Native.get();
        assertNull(Native.problem());
        assertTrue(lib.stateCount() > 1 && lib.biomeCount() > 0);
        assertEquals("minecraft:air", lib.stateString(0));
        for (int i = 0; i < lib.biomeCount(); i++) assertTrue(lib.biomeName(i).matches("[a-z0-9_.-]+:[a-z0-9_./-]+"));
        assertTrue(JsonParser.parseString(lib.builtinWorld()).getAsJsonObject().getAsJsonArray("recipes").size() > 0);
    }

    @Test
    void stringsComeBackWholeInUtf8() {
        Native lib = Native.get();
        String spec = "{\"rules\":{\"one_continent\":1},\"recipes\":[{\"name\":\"Ísafold\",\"continent\":{\"size_blocks\":1024}}]}";
        MemorySegment g = lib.open(spec, 7, -64, 384);
        try {
            int[] spawn = lib.spawn(g);
            assertTrue(lib.describe(g, spawn[0], spawn[2]).startsWith("continent Ísafold, ground at Y "));
            assertEquals(0, JsonParser.parseString(lib.fauna(g, spawn[0], spawn[2])).getAsJsonObject().get("key").getAsInt());
        } finally {
            lib.close(g);
        }
    }

    @Test
    void aBadSpecOpensNothingAndSaysWhy() {
        Native lib = Native.get();
        assertEquals(0, lib.open("{\"recipes\":[{\"name\":\"Nowhere\",\"weight\":0}]}", 1, -64, 384).address());
        assertEquals("no recipe has a weight above 0", lib.lastError());
        assertEquals(0, lib.open("{\"recipes\":", 1, -64, 384).address());
        assertEquals("the world spec is not valid JSON", lib.lastError());
        assertNotEquals(0, lib.open(lib.builtinWorld(), 1, -64, 384).address());
    }
}
