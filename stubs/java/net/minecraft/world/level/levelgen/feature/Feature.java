// Stand-in for Minecraft's Feature: a kind of thing placed in the world, given its configuration; the game's simple block feature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class Feature<FC> {
    /** Sets its configured block at the spot. */
    public static final Feature<Block> SIMPLE_BLOCK = Registry.register(BuiltInRegistries.FEATURE, Identifier.withDefaultNamespace("simple_block"),
            new Feature<>(BuiltInRegistries.BLOCK.byNameCodec()) {
                @Override
                public boolean place(Block config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
                    return level.setBlock(origin, config.defaultBlockState(), 3);
                }
            });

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
