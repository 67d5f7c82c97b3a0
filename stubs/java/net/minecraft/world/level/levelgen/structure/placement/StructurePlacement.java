// Stand-in for Minecraft's StructurePlacement: where a structure set's starts go, and how often.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public abstract class StructurePlacement {
    private final BlockPos locateOffset;
    private final AbstractSpreadingStructurePlacement.FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<AbstractSpreadingStructurePlacement.ExclusionZone> exclusionZone;

    protected StructurePlacement(BlockPos locateOffset, AbstractSpreadingStructurePlacement.FrequencyReductionMethod reduction,
            float frequency, int salt, Optional<AbstractSpreadingStructurePlacement.ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = reduction;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    public BlockPos locateOffset() {
        return locateOffset;
    }

    protected AbstractSpreadingStructurePlacement.FrequencyReductionMethod frequencyReductionMethod() {
        return frequencyReductionMethod;
    }

    protected float frequency() {
        return frequency;
    }

    protected int salt() {
        return salt;
    }

    protected Optional<AbstractSpreadingStructurePlacement.ExclusionZone> exclusionZone() {
        return exclusionZone;
    }
}
