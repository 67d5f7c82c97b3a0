// Stand-in for Minecraft's BiomeSource: where a generator's biomes come from; its codec dispatches by type.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC =
            BuiltInRegistries.BIOME_SOURCE.byNameCodec().dispatchStable(BiomeSource::codec, Function.identity());

    private volatile Set<Holder<Biome>> possible;

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    /** The biomes this source can give, collected once. */
    public Set<Holder<Biome>> possibleBiomes() {
        Set<Holder<Biome>> s = possible;
        if (s == null) possible = s = collectPossibleBiomes().collect(Collectors.toCollection(LinkedHashSet::new));
        return s;
    }

    public abstract BiomeResolver createResolver(Climate.Sampler sampler);
}
