// Stand-in for Minecraft's IntegratedServer: the server of a single-player world, run by the client.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path gameDir, long seed, Identifier preset) { super(gameDir, seed, preset); }
}
