// Stand-in for Minecraft's LevelReader: a readable world with chunks and light.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends CollisionGetter {
    boolean hasChunkAt(int x, int z);

    int getBrightness(LightLayer layer, BlockPos pos);

    default int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.SKY, pos), getBrightness(LightLayer.BLOCK, pos));
    }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
