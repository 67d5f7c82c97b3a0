/*
 * Chooses a biome for each quarter-block cell by reading a per-chunk byte array from the current
 * TerrainWorld. Each byte is an index into a holder list that is built once from the native
 * library's biome names. Plains stands in for unknown names, out-of-range indices, a missing
 * native library, or the absence of a current world. Each thread caches the last chunk's array, so
 * repeated queries in the same chunk reuse it.
 */
package dev.melvalor.world;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

/**
 * A biome source that reads per-column 3D biome cells from the current terrain world, so each
 * column's vertical bands follow its own strata.
 */
public class ContinentsBiomeSource extends BiomeSource {
    /**
     * The only field decoded is the biome getter, taken from the registry ops.
     */
    public static final MapCodec<ContinentsBiomeSource> CODEC = RecordCodecBuilder
        .mapCodec(i -> i.group(RegistryOps.retrieveGetter(Registries.BIOME)).apply(i, i.stable(ContinentsBiomeSource::new)));

    /** Index-to-holder list, resolved lazily once from the native biome names. */
    private final net.minecraft.core.HolderGetter<Biome> getter;
    /**
     * Concurrent first calls may each build a list; the last write wins.
     */
    private volatile List<Holder<Biome>> holders;
    private final Holder<Biome> fallback;

    public ContinentsBiomeSource(net.minecraft.core.HolderGetter<Biome> getter) {
        this.getter = getter;
        // Plains must be registered, or construction throws here.
        this.fallback = getter.getOrThrow(Biomes.PLAINS);
    }

    List<Holder<Biome>> holders() {
        // The field is read once into a local so that a concurrent write cannot change what this
        // call returns.
        List<Holder<Biome>> list = holders;
        if (list == null) {
            list = new java.util.ArrayList<>();
            try {
                Native lib = Native.get();
                for (int i = 0; i < lib.biomeCount(); i++) {
                    ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.parse(lib.biomeName(i)));
                    list.add(getter.get(key).map(r -> (Holder<Biome>) r).orElse(fallback));
                }
            } catch (RuntimeException e) {
                // Any entries added before the failure stay, and plains is appended after them.
                list.add(fallback); // native library unavailable: plains only
            }
            holders = list;
        }
        return list;
    }

    public Holder<Biome> holder(int index) {
        List<Holder<Biome>> list = holders();
        // A byte above 127 becomes a negative int, so it also falls back to plains.
        return index >= 0 && index < list.size() ? list.get(index) : fallback;
    }

    private static final ThreadLocal<Last> LAST = ThreadLocal.withInitial(Last::new);

    private static final class Last {
        TerrainWorld world;
        int cx = Integer.MIN_VALUE, cz;
        byte[] biomes;

        byte[] biomes(TerrainWorld current, int cx, int cz) {
            // The first call always fetches because world starts null, and the world is compared
            // by identity.
            if (current != world || cx != this.cx || cz != this.cz) {
                biomes = current.biomes3d(cx, cz);
                world = current;
                this.cx = cx;
                this.cz = cz;
            }
            return biomes;
        }
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Repeated fallback holders collapse to one.
        return holders().stream().distinct();
    }

    @Override
    public BiomeResolver createResolver(Climate.Sampler sampler) {
        return (x, y, z) -> {
            TerrainWorld world = TerrainWorld.current();
            if (world == null) return fallback;
            // Quart coordinates shifted right by 2 give chunk coordinates.
            byte[] biomeIds = LAST.get().biomes(world, x >> 2, z >> 2);
            // Each layer holds 4x4 = 16 cells. For example, with quart y = -10 and minY = -64, the
            // layer is -10 - (-16) = 6, and cell x&3 = 1, z&3 = 2 is at 6*16 + 2*4 + 1 = 105.
            // Out-of-range y is clamped to the bottom or top layer.
            int layers = biomeIds.length / 16;
            // The 3D cells span the WORLD height (negative floors included), so index from the floor up.
            return holder(
                biomeIds[Math.clamp(y - (world.minY >> 2), 0, layers - 1) * 16 + (z & 3) * 4 + (x & 3)]
            );
        };
    }
}
