// Stand-in for Minecraft's LevelReader: a readable world with chunks and light.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends CollisionGetter {
    boolean hasChunkAt(int x, int z);

    int getBrightness(LightLayer layer, BlockPos pos);

    default int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.SKY, pos), getBrightness(LightLayer.BLOCK, pos));
    }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** Sky light less the darkening, or block light where that is brighter. */
    default int getRawBrightness(BlockPos pos, int darkening) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - darkening, getBrightness(LightLayer.BLOCK, pos));
    }

    Holder<Biome> getBiome(BlockPos pos);

    /** The first free y above the column's highest block that the heightmap type counts. */
    default int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) if (type.counts(getBlockState(p.set(x, y, z)))) return y + 1;
        return getMinY();
    }
}
