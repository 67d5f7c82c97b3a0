// Stand-in for Minecraft's StructurePlacement: where a structure set's starts go.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.BlockPos;

public abstract class StructurePlacement {
    private final BlockPos locateOffset;

    protected StructurePlacement(BlockPos locateOffset) {
        this.locateOffset = locateOffset;
    }

    public BlockPos locateOffset() {
        return locateOffset;
    }
}
