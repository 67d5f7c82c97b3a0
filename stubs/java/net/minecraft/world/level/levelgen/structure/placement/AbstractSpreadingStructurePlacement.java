// Stand-in for Minecraft's AbstractSpreadingStructurePlacement: structures spread by a rule; SpreadingPlacementAccess is woven in.
package net.minecraft.world.level.levelgen.structure.placement;

import dev.melvalor.mixin.SpreadingPlacementAccess;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class AbstractSpreadingStructurePlacement extends StructurePlacement implements SpreadingPlacementAccess {
    protected AbstractSpreadingStructurePlacement(BlockPos locateOffset, FrequencyReductionMethod reduction, float frequency,
            int salt, Optional<ExclusionZone> exclusionZone) {
        super(locateOffset, reduction, frequency, salt, exclusionZone);
    }

    @Override public FrequencyReductionMethod melvalor$reduction() { return frequencyReductionMethod(); }

    @Override public float melvalor$frequency() { return frequency(); }

    @Override public int melvalor$salt() { return salt(); }

    @Override public Optional<ExclusionZone> melvalor$exclusion() { return exclusionZone(); }

    public enum FrequencyReductionMethod {
        DEFAULT
    }

    /** Keeps starts this many chunks away from another set's. */
    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
    }
}
