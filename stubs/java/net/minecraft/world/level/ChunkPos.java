// Stand-in for Minecraft's ChunkPos: a chunk's column position.
package net.minecraft.world.level;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;

/**
 * Keeps only column coordinates and block minimums; Minecraft's class also offers getMaxBlockX and
 * getMaxBlockZ.
 */
public record ChunkPos(int x, int z) {
    public static final ChunkPos ZERO = new ChunkPos(0, 0);

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static long pack(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public int getMinBlockX() {
        return x << 4;
    }

    public int getMinBlockZ() {
        return z << 4;
    }

    public BlockPos getWorldPosition() {
        return new BlockPos(getMinBlockX(), 0, getMinBlockZ());
    }

    /** The chunks within {@code radius} of the centre, row by row. */
    public static Stream<ChunkPos> rangeClosed(ChunkPos centre, int radius) {
        int n = 2 * radius + 1;
        return IntStream.range(0, n * n).mapToObj(i ->
                new ChunkPos(centre.x - radius + i % n, centre.z - radius + i / n));
    }
}
