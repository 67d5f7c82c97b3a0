// Stand-in for Minecraft's Biomes: the keys of the overworld's biomes.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Minecraft's Biomes declares dozens of biome keys and keeps no list of them, while this stub
 * declares five and collects them in ALL.
 */
public final class Biomes {
    private static final List<ResourceKey<Biome>> KEYS = new ArrayList<>();
    /** Every key below, in order; the server registers a biome for each. */
    public static final List<ResourceKey<Biome>> ALL = Collections.unmodifiableList(KEYS);

    public static final ResourceKey<Biome> PLAINS = register("plains");
    public static final ResourceKey<Biome> FOREST = register("forest");
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains");
    public static final ResourceKey<Biome> BEACH = register("beach");
    public static final ResourceKey<Biome> OCEAN = register("ocean");

    private Biomes() {}

    private static ResourceKey<Biome> register(String name) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
        KEYS.add(key);
        return key;
    }
}
