package dev.melvalor.forge;

import dev.melvalor.platform.Platform;

/** Sets the Forge platform as MelvaLorForge does, for tests in other packages. */
public final class TestPlatform {
    private TestPlatform() {}

    public static void forge() {
        Platform.set(new ForgePlatform());
    }
}
