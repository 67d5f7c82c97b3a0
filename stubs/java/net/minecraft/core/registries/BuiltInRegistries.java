// Stand-in for Minecraft's BuiltInRegistries: the registries filled by code at start-up.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class BuiltInRegistries {
    private static final List<Registry<?>> ALL = new ArrayList<>();
    /** The registries above by their names. */
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));

    public static final Registry<Block> BLOCK = add(Registries.BLOCK);
    public static final Registry<Item> ITEM = add(Registries.ITEM);
    public static final Registry<Fluid> FLUID = add(Registries.FLUID);
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_entity_type")));
    public static final Registry<Feature<?>> FEATURE = add(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/feature")));
    public static final Registry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR =
            add(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/chunk_generator")));
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE =
            add(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome_source")));

    private static boolean bootstrapped;

    private BuiltInRegistries() {}

    /** Fills the vanilla entries before the first look-up by name. */
    public static void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        // Naming one field of each class loads that class, so its static initialisers register
        // their entries. The list itself is thrown away.
        List.of(Fluids.EMPTY, Blocks.AIR, Items.AIR, BlockEntityType.CHEST, Feature.SIMPLE_BLOCK, EntityType.PLAYER);
    }

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        ALL.add(r);
        Registry.register(REGISTRY, key.identifier(), r);
        return r;
    }

    /** The built-in registry under that key, or null. */
    public static Registry<?> byKey(ResourceKey<?> key) {
        return ALL.stream().filter(r -> r.key().equals(key)).findFirst().orElse(null);
    }
}
