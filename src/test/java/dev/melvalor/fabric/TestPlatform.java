package dev.melvalor.fabric;

import dev.melvalor.platform.Platform;

/** Sets the Fabric platform as MelvaLorFabric does, for tests in other packages. */
public final class TestPlatform {
    private TestPlatform() {}

    public static void fabric() {
        Platform.set(new FabricPlatform());
    }
}
