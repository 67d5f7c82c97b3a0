// Stand-in for Minecraft's RegistryFileCodec: a registry entry by its id, or written out in place.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public record RegistryFileCodec<E>(ResourceKey<? extends Registry<E>> registry, Codec<E> element) implements Codec<Holder<E>> {
    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registry, Codec<E> element) {
        return new RegistryFileCodec<>(registry, element);
    }

    @Override
    public DataResult<Holder<E>> read(DynamicOps<?> ops, JsonElement json) {
        if (!(json instanceof JsonPrimitive p && p.isString())) return element.read(ops, json).map(Holder::direct);
        // Without registry ops a name fails here, while the game's codec then decodes the input as
        // an inline element.
        if (!(ops instanceof RegistryOps<?> r)) return DataResult.error(() -> "No registries to find " + json + " in");
        ResourceKey<E> key = ResourceKey.create(registry, Identifier.parse(p.getAsString()));
        return r.lookup().<E>lookupOrThrow(registry).get(key).<DataResult<Holder<E>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown " + key));
    }

    @Override
    public DataResult<JsonElement> write(DynamicOps<?> ops, Holder<E> value) {
        return value.unwrapKey().<DataResult<JsonElement>>map(k -> DataResult.success(new JsonPrimitive(k.identifier().toString())))
                .orElseGet(() -> element.write(ops, value.value()));
    }
}
