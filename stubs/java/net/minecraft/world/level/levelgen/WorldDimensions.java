// Stand-in for Minecraft's WorldDimensions: the dimensions a world is made with.
package net.minecraft.world.level.levelgen;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    public Optional<LevelStem> get(ResourceKey<LevelStem> key) {
        return Optional.ofNullable(dimensions.get(key));
    }

    /** The overworld's generator. */
    public ChunkGenerator overworld() {
        return dimensions.get(LevelStem.OVERWORLD).generator();
    }

    /** The dimensions with the overworld made anew of this type and generator. */
    public static Map<ResourceKey<LevelStem>, LevelStem> withOverworld(Map<ResourceKey<LevelStem>, LevelStem> dimensions,
            Holder<DimensionType> type, ChunkGenerator generator) {
        Map<ResourceKey<LevelStem>, LevelStem> out = new LinkedHashMap<>(dimensions);
        out.put(LevelStem.OVERWORLD, new LevelStem(type, generator));
        return out;
    }
}
