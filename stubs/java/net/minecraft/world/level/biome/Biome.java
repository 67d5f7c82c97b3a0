// Stand-in for Minecraft's Biome: a biome's features by decoration step and its mob spawns, from data/<ns>/worldgen/biome/.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class Biome {
    /** "features": per decoration step, a list of placed features (the stand-in reads no spawns from data). */
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            PlacedFeature.CODEC.listOf().<HolderSet<PlacedFeature>>xmap(HolderSet.Direct::new,
                    s -> s.stream().toList()).listOf().optionalFieldOf("features", List.of())
                    .forGetter(b -> b.generation.features())).apply(i, f -> new Biome(new BiomeGenerationSettings(f), MobSpawnSettings.EMPTY)));

    private final BiomeGenerationSettings generation;
    private final MobSpawnSettings mobs;

    public Biome(BiomeGenerationSettings generation, MobSpawnSettings mobs) {
        this.generation = generation;
        this.mobs = mobs;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generation;
    }

    public MobSpawnSettings getMobSettings() {
        return mobs;
    }
}
