// Stand-in for Minecraft's ChunkGeneratorStructureState: the structure sets a level places, around an origin.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public record ChunkGeneratorStructureState(RandomState randomState, long seed, ChunkPos origin, BiomeSource biomeSource,
        List<Holder<StructureSet>> possibleStructureSets) {
    public static ChunkGeneratorStructureState createForFlat(RandomState randomState, long seed, ChunkPos origin,
            BiomeSource biomeSource, Stream<Holder<StructureSet>> sets) {
        // Only keeps the sets; Minecraft's state also works out concentric ring positions for
        // them.
        return new ChunkGeneratorStructureState(randomState, seed, origin, biomeSource, sets.toList());
    }
}
