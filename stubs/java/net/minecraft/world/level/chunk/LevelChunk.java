// Stand-in for Minecraft's LevelChunk: a level's chunk; the stand-in's chunk cache makes each chunk as one from the start.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkPos pos, LevelHeightAccessor heights) { super(pos, heights); }
}
