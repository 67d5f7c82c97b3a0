/*
 * Points the melvalor.devCine property at a script whose shot has a key line but no end. It
 * captures System.out around DevCine.register() and checks the printed error and that
 * DevHooks.cine stays null.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A script whose shot never ends is unreadable: DevCine says so and hooks nothing. */
class DevCineScriptTest {
    @TempDir
    Path dir;

    @Test
    void shotWithNoEndHooksNothing() throws IOException {
        Path script = Files.writeString(dir.resolve("cine.txt"), "shot pan lock 1\nkey 0 0 100 0 0 0\n");
        System.setProperty("melvalor.devCine", script.toString());
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes what register prints land in out before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            DevCine.register();
        } finally {
            // System.out is put back even if register throws.
            System.setOut(console);
        }
        assertTrue(out.toString().contains("DEVCINE script unreadable: java.lang.IllegalArgumentException: shot with no end"));
        assertNull(DevHooks.cine);
    }
}
