package dev.melvalor.neoforge;

import dev.melvalor.platform.Platform;

/** Sets the NeoForge platform as MelvaLorNeoForge does, for tests in other packages. */
public final class TestPlatform {
    private TestPlatform() {}

    public static void neoforge() {
        Platform.set(new NeoForgePlatform());
    }
}
