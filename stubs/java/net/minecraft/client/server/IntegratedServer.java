// Stand-in for Minecraft's IntegratedServer: the server of a single-player world, run by the client.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path gameDir, long seed, Identifier preset) { super(gameDir, seed, preset); }

    /** The server of a world the client made: its data and dimensions. */
    public IntegratedServer(Path gameDir, long seed, RegistryAccess registries, WorldDimensions dimensions) { super(gameDir, seed, registries, dimensions); }
}
