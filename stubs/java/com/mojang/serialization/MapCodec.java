// Stand-in for Mojang's serialization MapCodec: reads and writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Writes fields straight into the JsonObject the caller passes, changing that object in place and
 * returning it, unlike the library's MapCodec, which builds its output through the ops' map
 * builder for any form.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<A> read(DynamicOps<?> ops, JsonObject map);

    /** Adds the value's fields to {@code map}. */
    public abstract DataResult<JsonObject> write(DynamicOps<?> ops, A value, JsonObject map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The same fields read as another type. */
    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public DataResult<B> read(DynamicOps<?> ops, JsonObject map) {
                return self.read(ops, map).map(to);
            }

            @Override public DataResult<JsonObject> write(DynamicOps<?> ops, B value, JsonObject map) {
                return self.write(ops, from.apply(value), map);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<A> read(DynamicOps<?> ops, JsonElement json) {
                return json instanceof JsonObject o ? self.read(ops, o) : DataResult.error(() -> "Not a JSON object: " + json);
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, A value) {
                return self.write(ops, value, new JsonObject()).map(o -> o);
            }
        };
    }

    /** One field; with {@code optional}, a missing field reads as {@code fallback}, which is not written. */
    static <A> MapCodec<A> field(String name, Codec<A> codec, A fallback, boolean optional) {
        return new MapCodec<>() {
            @Override public DataResult<A> read(DynamicOps<?> ops, JsonObject map) {
                JsonElement e = map.get(name);
                if (e == null || e.isJsonNull()) {
                    return optional ? DataResult.success(fallback) : DataResult.error(() -> "No key " + name + " in " + map);
                }
                return codec.read(ops, e);
            }

            @Override public DataResult<JsonObject> write(DynamicOps<?> ops, A value, JsonObject map) {
                if (optional && Objects.equals(value, fallback)) return DataResult.success(map);
                return codec.write(ops, value).map(e -> {
                    map.add(name, e);
                    return map;
                });
            }
        };
    }

    static <A> MapCodec<Optional<A>> optional(String name, Codec<A> codec) {
        MapCodec<A> field = field(name, codec, null, true);
        return new MapCodec<>() {
            @Override public DataResult<Optional<A>> read(DynamicOps<?> ops, JsonObject map) {
                return map.has(name) && !map.get(name).isJsonNull() ? field.read(ops, map).map(Optional::of)
                    : DataResult.success(Optional.empty());
            }

            @Override public DataResult<JsonObject> write(DynamicOps<?> ops, Optional<A> value, JsonObject map) {
                return value.isPresent() ? field.write(ops, value.get(), map) : DataResult.success(map);
            }
        };
    }
}
