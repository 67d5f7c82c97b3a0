// Stand-in for Minecraft's LevelChunkSection: a 16x16x16 cube of block states and its 4x4x4 biomes.
package net.minecraft.world.level.chunk;

import java.util.concurrent.locks.ReentrantLock;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states = new PalettedContainer<>(4096, Blocks.AIR.defaultBlockState());
    private final PalettedContainer<Holder<Biome>> biomes = new PalettedContainer<>(64);
    /**
     * A real lock that makes other threads wait; Minecraft's section instead detects access from
     * two threads at once and throws.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public void acquire() {
        lock.lock();
    }

    public void release() {
        lock.unlock();
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states.get(y << 8 | z << 4 | x);
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        return setBlockState(x, y, z, state, true);
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        if (useLocks) acquire();
        try {
            // No block, ticking or fluid counts are kept, which Minecraft's section updates on
            // each set.
            BlockState old = getBlockState(x, y, z);
            states.set(y << 8 | z << 4 | x, state);
            return old;
        } finally {
            if (useLocks) release();
        }
    }

    public PalettedContainer<BlockState> getStates() {
        return states;
    }

    public PalettedContainer<Holder<Biome>> getBiomes() {
        return biomes;
    }

    /** The biome of the 4x4x4 cell at quart coordinates 0..3 inside the section. */
    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return biomes.get(y << 4 | z << 2 | x);
    }
}
