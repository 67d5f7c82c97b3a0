// Stand-in for Minecraft's ClientChunkCache: the chunks the client has; in a single-player world, the server's full ones.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;

public class ClientChunkCache {
    private final ServerLevel server;

    ClientChunkCache(ServerLevel server) { this.server = server; }

    public boolean hasChunk(int x, int z) { return server != null && server.hasChunk(x, z); }
}
