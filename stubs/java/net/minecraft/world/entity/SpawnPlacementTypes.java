// Stand-in for Minecraft's SpawnPlacementTypes: on solid ground in the open, or in water.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public final class SpawnPlacementTypes {
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).blocksMotion()
            && !level.getBlockState(pos).blocksMotion() && level.getFluidState(pos).isEmpty();
    public static final SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);

    private SpawnPlacementTypes() {}
}
