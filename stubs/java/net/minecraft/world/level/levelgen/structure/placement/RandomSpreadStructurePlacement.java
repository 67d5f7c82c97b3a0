// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start in each cell of a grid of spacing chunks.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

public class RandomSpreadStructurePlacement extends AbstractSpreadingStructurePlacement {
    private final int spacing, separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(BlockPos locateOffset, FrequencyReductionMethod reduction, float frequency, int salt,
            Optional<ExclusionZone> exclusionZone, int spacing, int separation, RandomSpreadType spreadType) {
        super(locateOffset, reduction, frequency, salt, exclusionZone);
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    public RandomSpreadType spreadType() {
        return spreadType;
    }

    /** The chunk where cell (cx, cz), spacing chunks a side, puts its start for the world's seed (anywhere in the cell but its
     *  last separation rows), or null when the cell rolls none at the frequency. */
    public ChunkPos startChunk(long seed, int cx, int cz) {
        WorldgenRandom random = new WorldgenRandom(new XoroshiroRandomSource(0));
        random.setDecorationSeed(seed + salt(), cx, cz);
        if (random.nextFloat() >= frequency()) return null;
        return new ChunkPos(cx * spacing + random.nextInt(spacing - separation), cz * spacing + random.nextInt(spacing - separation));
    }
}
