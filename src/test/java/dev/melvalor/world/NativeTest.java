package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class NativeTest {
    @Test
    void platformNamesThisMachine() {
        String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
        String expected = "linux-" + (arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : "aarch64");
        assertEquals(expected, Native.platform());
    }

    @Test
    void withNoBundledLibraryTheProblemIsOneSentenceAndLaterCallsAnswerAtOnce() {
        String problem = Native.problem();
        assertNotNull(problem);
        assertTrue(problem.startsWith("This copy of SRTG doesn't include a terrain generator for Linux"), problem);
        IllegalStateException first = assertThrows(IllegalStateException.class, Native::get);
        IllegalStateException again = assertThrows(IllegalStateException.class, Native::get);
        assertEquals(first.getMessage(), again.getMessage());
        assertSame(problem, Native.problem());
    }
}
