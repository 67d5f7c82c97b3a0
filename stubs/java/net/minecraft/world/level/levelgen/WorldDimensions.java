// Stand-in for Minecraft's WorldDimensions: the dimensions a world is made with.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    public Optional<LevelStem> get(ResourceKey<LevelStem> key) {
        return Optional.ofNullable(dimensions.get(key));
    }

    /** The overworld's generator. */
    public ChunkGenerator overworld() {
        return dimensions.get(LevelStem.OVERWORLD).generator();
    }
}
