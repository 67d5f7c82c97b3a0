// Stand-in for Minecraft's Heightmap: per column of a chunk, the first free y above the highest block a rule counts.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Surfaces count any block; ocean floors only solid ones; motion blocking solid ones and fluids. */
        public boolean counts(BlockState s) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !s.isAir();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> s.blocksMotion();
                case MOTION_BLOCKING -> s.blocksMotion() || !s.getFluidState().isEmpty();
                case MOTION_BLOCKING_NO_LEAVES -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES);
            };
        }
    }

    private final ChunkAccess chunk;
    private final Types type;
    private final int[] first = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        Arrays.fill(first, chunk.getMinY());
    }

    /** Scans the chunk's columns from the top for each type. */
    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        for (Types t : types) {
            Heightmap h = chunk.getOrCreateHeightmapUnprimed(t);
            for (int i = 0; i < 256; i++) h.first[i] = h.scan(i & 15, chunk.getMaxY(), i >> 4);
        }
    }

    private int scan(int x, int fromY, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int x0 = chunk.getPos().getMinBlockX() + x, z0 = chunk.getPos().getMinBlockZ() + z;
        for (int y = fromY; y >= chunk.getMinY(); y--)
            if (type.counts(chunk.getBlockState(p.set(x0, y, z0)))) return y + 1;
        return chunk.getMinY();
    }

    /** Follows one block change at local x and z. */
    public void update(int x, int y, int z, BlockState state) {
        int i = z << 4 | x;
        if (type.counts(state)) {
            if (y >= first[i]) first[i] = y + 1;
        } else if (y == first[i] - 1) {
            first[i] = scan(x, y - 1, z);
        }
    }

    public int getFirstAvailable(int x, int z) {
        return first[z << 4 | x];
    }
}
