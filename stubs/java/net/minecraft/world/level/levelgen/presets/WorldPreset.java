// Stand-in for Minecraft's WorldPreset: a world's dimensions, from data/<ns>/worldgen/world_preset/.
package net.minecraft.world.level.levelgen.presets;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    /**
     * No overworld check here; the game's codec rejects presets that lack one.
     */
    public static final Codec<WorldPreset> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(ResourceKey.codec(Registries.LEVEL_STEM), LevelStem.CODEC).fieldOf("dimensions")
                    .forGetter(WorldPreset::dimensions)).apply(i, WorldPreset::new));
}
