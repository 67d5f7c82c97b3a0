// Stand-in for Minecraft's ConfiguredFeature: a feature with its configuration, from data/<ns>/worldgen/configured_feature/.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * FC takes any type in this stub, unlike Minecraft, where it must extend FeatureConfiguration.
 */
public record ConfiguredFeature<FC, F extends Feature<FC>>(F feature, FC config) {
    /** A "type" naming the feature, and its "config". */
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC =
            BuiltInRegistries.FEATURE.byNameCodec().dispatchStable(ConfiguredFeature::feature, Feature::configuredCodec);
    public static final Codec<Holder<ConfiguredFeature<?, ?>>> CODEC = RegistryFileCodec.create(Registries.CONFIGURED_FEATURE, DIRECT_CODEC);

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return feature.place(config, level, generator, random, origin);
    }
}
