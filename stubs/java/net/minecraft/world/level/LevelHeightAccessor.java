// Stand-in for Minecraft's LevelHeightAccessor: the vertical bounds of a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    default int getMinY() { return -64; }

    default int getHeight() { return 384; }

    default int getMaxY() { return getMinY() + getHeight() - 1; }

    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinY() || pos.getY() > getMaxY(); }

    default boolean isInsideBuildHeight(BlockPos pos) { return !isOutsideBuildHeight(pos); }
}
