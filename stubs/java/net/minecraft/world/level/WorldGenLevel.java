// Stand-in for Minecraft's WorldGenLevel: a world that features are placed in, as a generation step sees it.
package net.minecraft.world.level;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();

    RegistryAccess registryAccess();

    /** The chunk at chunk coordinates. */
    ChunkAccess getChunk(int x, int z);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    /** Names what is being generated, for crash reports; the stand-in keeps no reports. */
    default void setCurrentlyGenerating(Supplier<String> what) {
    }
}
