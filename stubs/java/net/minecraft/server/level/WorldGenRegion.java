// Stand-in for Minecraft's WorldGenRegion: the chunks around one being generated, as a generation step sees them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    private final int radius;

    public WorldGenRegion(ServerLevel level, ChunkAccess center, int radius) {
        this.level = level;
        this.center = center.getPos();
        this.radius = radius;
    }

    public ChunkPos getCenter() {
        return center;
    }

    @Override
    public boolean hasChunkAt(int x, int z) {
        return Math.abs((x >> 4) - center.x()) <= radius && Math.abs((z >> 4) - center.z()) <= radius
                && level.getChunkSource().getChunkNow(x >> 4, z >> 4) != null;
    }

    /** A chunk of the region, in whatever state it has reached. */
    @Override
    public ChunkAccess getChunk(int x, int z) {
        if (!hasChunkAt(x << 4, z << 4))
            throw new IllegalStateException("Chunk " + x + ", " + z + " is outside the region around " + center);
        return level.getChunkSource().getChunkNow(x, z);
    }

    private ChunkAccess chunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return chunkAt(pos).getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        chunkAt(pos).setBlockState(pos, state, flags);
        // Always true in this stub; Minecraft's WorldGenRegion gives false for a position it may
        // not write to.
        return true;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Takes the quarter-block biome directly; Minecraft blurs the position with a seeded
        // offset first.
        return chunkAt(pos).getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x, z);
    }

    /** Sky light where the column is open above; no block light yet. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) ? 15 : 0;
    }

    /** The entity waits in the centre chunk until the chunk is full. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        // Minecraft puts it in the chunk at the entity's own position instead.
        getChunk(center.x(), center.z()).addEntity(entity);
        return true;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Minecraft's region queues ticks in the chunk at the position, not on the level.
        level.scheduleTick(pos, block, delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        level.scheduleTick(pos, fluid, delay);
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    @Override
    public long getSeed() {
        return level.getSeed();
    }

    @Override
    public RandomSource getRandom() {
        return level.getRandom();
    }

    @Override
    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }
}
