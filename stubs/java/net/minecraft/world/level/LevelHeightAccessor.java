// Stand-in for Minecraft's LevelHeightAccessor: the vertical bounds of a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    /**
     * Bounds are fixed here; Minecraft takes each level's bounds from its dimension type.
     */
    default int getMinY() { return -64; }

    default int getHeight() { return 384; }

    default int getMaxY() { return getMinY() + getHeight() - 1; }

    default int getMinSectionY() { return getMinY() >> 4; }

    default int getSectionsCount() { return getHeight() >> 4; }

    default int getSectionIndex(int y) { return (y >> 4) - getMinSectionY(); }

    default boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }

    default boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    default boolean isInsideBuildHeight(BlockPos pos) { return !isOutsideBuildHeight(pos); }
}
