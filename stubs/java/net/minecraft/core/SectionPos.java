// Stand-in for Minecraft's SectionPos: a 16x16x16 section's position.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

public record SectionPos(int x, int y, int z) {
    public static SectionPos of(ChunkPos chunk, int y) {
        return new SectionPos(chunk.x(), y, chunk.z());
    }

    /** The section's lowest corner block. */
    public BlockPos origin() {
        return new BlockPos(x << 4, y << 4, z << 4);
    }

    public ChunkPos chunk() {
        return new ChunkPos(x, z);
    }
}
