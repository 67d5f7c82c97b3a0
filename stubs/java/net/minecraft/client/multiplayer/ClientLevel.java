// Stand-in for Minecraft's ClientLevel: the client's copy of the world's blocks; in a single-player world it reads the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level implements BlockAndTintGetter {
    /** The integrated server's level this copies, or null for a level of its own. */
    private final ServerLevel server;
    private final ClientChunkCache chunkSource;

    public ClientLevel() { this(null); }

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
        chunkSource = new ClientChunkCache(server);
    }

    public ClientChunkCache getChunkSource() { return chunkSource; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return server == null ? super.getBlockState(pos) : server.getBlockState(pos); }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) { return server == null ? super.getBrightness(layer, pos) : server.getBrightness(layer, pos); }

    /** The server's biomes, when there is a server; a level of its own has none. */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        if (server == null) throw new UnsupportedOperationException("no biomes on the client stand-in");
        return server.getBiome(pos);
    }
}
