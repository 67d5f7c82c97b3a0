// Stand-in for Minecraft's StructurePiece: one part of a structure, in its box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class StructurePiece {
    private final BoundingBox box;

    protected StructurePiece(BoundingBox box) {
        this.box = box;
    }

    public BoundingBox getBoundingBox() {
        return box;
    }

    /** Whether the box comes within {@code distance} blocks of the chunk. */
    public boolean isCloseToChunk(ChunkPos chunk, int distance) {
        int x = chunk.getMinBlockX(), z = chunk.getMinBlockZ();
        return box.minX() <= x + 15 + distance && box.maxX() >= x - distance
                && box.minZ() <= z + 15 + distance && box.maxZ() >= z - distance;
    }

    /** Places the part of the piece inside {@code box}. */
    public abstract void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
            RandomSource random, BoundingBox box, ChunkPos chunk);
}
