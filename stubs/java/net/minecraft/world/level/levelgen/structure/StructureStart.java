// Stand-in for Minecraft's StructureStart: one structure's pieces where it starts.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class StructureStart {
    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }

    /** Places the pieces' parts that lie inside the box (one chunk's). */
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunk) {
        // Unlike the game's method, no after-place step runs for the structure once the pieces are
        // placed.
        for (StructurePiece p : pieces)
            if (p.getBoundingBox().intersects(box)) p.postProcess(level, structures, generator, random, box, chunk);
    }
}
