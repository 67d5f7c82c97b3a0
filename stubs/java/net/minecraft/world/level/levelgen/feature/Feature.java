// Stand-in for Minecraft's Feature: a kind of thing placed in the world, given its configuration.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class Feature<FC> {
    private final MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    /** A feature only ever configured in code. */
    protected Feature() {
        configuredCodec = null;
    }

    protected Feature(Codec<FC> config) {
        configuredCodec = config.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::config);
    }

    /** A configured feature of this type: its "config" field. */
    public MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() {
        return configuredCodec;
    }

    public abstract boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);
}
