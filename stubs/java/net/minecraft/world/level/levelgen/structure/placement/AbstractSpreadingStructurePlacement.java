// Stand-in for Minecraft's AbstractSpreadingStructurePlacement: structures spread by a rule, and how often.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class AbstractSpreadingStructurePlacement extends StructurePlacement {
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected AbstractSpreadingStructurePlacement(BlockPos locateOffset, FrequencyReductionMethod reduction, float frequency,
            int salt, Optional<ExclusionZone> exclusionZone) {
        super(locateOffset);
        this.frequencyReductionMethod = reduction;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    protected FrequencyReductionMethod frequencyReductionMethod() {
        return frequencyReductionMethod;
    }

    protected float frequency() {
        return frequency;
    }

    protected int salt() {
        return salt;
    }

    protected Optional<ExclusionZone> exclusionZone() {
        return exclusionZone;
    }

    /**
     * Only DEFAULT here; the game's enum also has three legacy methods.
     */
    public enum FrequencyReductionMethod {
        DEFAULT
    }

    /** Keeps starts this many chunks away from another set's. */
    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
    }
}
