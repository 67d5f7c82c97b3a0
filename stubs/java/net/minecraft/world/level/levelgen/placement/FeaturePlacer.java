// Stand-in for Minecraft's FeaturePlacer: places features in a level for a generator.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FeaturePlacer {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;

    public FeaturePlacer(WorldGenLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** Places the feature when the biome at the origin lists it. */
    public boolean placeWithBiomeCheck(PlacedFeature feature, RandomSource random, BlockPos origin) {
        boolean listed = level.getBiome(origin).value().getGenerationSettings().features().stream()
                .anyMatch(set -> set.stream().anyMatch(h -> h.value().equals(feature)));
        return listed && feature.place(level, generator, random, origin);
    }
}
