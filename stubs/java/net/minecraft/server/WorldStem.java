// Stand-in for Minecraft's WorldStem: what a saved world is opened with (its registries); closing it frees nothing here.
package net.minecraft.server;

import net.minecraft.core.LayeredRegistryAccess;

public class WorldStem implements AutoCloseable {
    private final LayeredRegistryAccess registries;

    public WorldStem(LayeredRegistryAccess registries) { this.registries = registries; }

    public LayeredRegistryAccess registries() { return registries; }

    @Override
    public void close() {}
}
