// Stand-in for Minecraft's ConcentricRingsStructurePlacement: a count of starts on rings around the origin.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;

public class ConcentricRingsStructurePlacement extends AbstractSpreadingStructurePlacement {
    private final int distance, spread, count;
    private final HolderSet<Biome> preferredBiomes;

    public ConcentricRingsStructurePlacement(BlockPos locateOffset, FrequencyReductionMethod reduction, float frequency, int salt,
            Optional<ExclusionZone> exclusionZone, int distance, int spread, int count, HolderSet<Biome> preferredBiomes) {
        super(locateOffset, reduction, frequency, salt, exclusionZone);
        this.distance = distance;
        this.spread = spread;
        this.count = count;
        this.preferredBiomes = preferredBiomes;
    }

    public int distance() {
        return distance;
    }

    public int spread() {
        return spread;
    }

    public int count() {
        return count;
    }

    public HolderSet<Biome> preferredBiomes() {
        return preferredBiomes;
    }
}
