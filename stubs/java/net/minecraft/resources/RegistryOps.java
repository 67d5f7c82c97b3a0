// Stand-in for Minecraft's RegistryOps: codec ops that carry a world's registries, for codecs that look entries up.
package net.minecraft.resources;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public record RegistryOps<T>(DynamicOps<T> delegate, HolderLookup.Provider lookup) implements DynamicOps<T> {
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
        return new RegistryOps<>(delegate, lookup);
    }

    /** A record field that reads nothing and gives the registry's getter from the ops. */
    public static <E, O> RecordCodecBuilder<O, HolderGetter<E>> retrieveGetter(ResourceKey<? extends Registry<? extends E>> key) {
        return RecordCodecBuilder.of(o -> null, new MapCodec<>() {
            @Override public DataResult<HolderGetter<E>> read(DynamicOps<?> ops, JsonObject map) {
                return ops instanceof RegistryOps<?> r ? DataResult.success(r.lookup.<E>lookupOrThrow(key))
                        : DataResult.error(() -> "No registries to find " + key + " in");
            }

            @Override public DataResult<JsonObject> write(DynamicOps<?> ops, HolderGetter<E> value, JsonObject map) {
                return DataResult.success(map);
            }
        });
    }
}
