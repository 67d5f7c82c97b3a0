// Stand-in for Mojang's serialization library: Codec, which reads and writes a value as JSON (gson's tree).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    /** The ops carry context (such as registries) only: every form here is a JSON tree. */
    DataResult<A> read(DynamicOps<?> ops, JsonElement json);

    DataResult<JsonElement> write(DynamicOps<?> ops, A value);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops, (JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return write(ops, value).map(j -> (T) j);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, null, false);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optional(name, this);
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.field(name, this, fallback, true);
    }

    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonElement::getAsString, JsonPrimitive::new);
    Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber, JsonElement::getAsDouble, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonElement::getAsBoolean, JsonPrimitive::new);

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> is, Function<JsonElement, A> get,
            Function<A, JsonPrimitive> put) {
        return new Codec<>() {
            @Override public DataResult<A> read(DynamicOps<?> ops, JsonElement json) {
                return json instanceof JsonPrimitive p && is.test(p) ? DataResult.success(get.apply(p))
                    : DataResult.error(() -> "Not " + what + ": " + json);
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, A value) {
                return DataResult.success(put.apply(value));
            }
        };
    }

    /** A JSON object whose keys read with one codec and values with the other. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            @Override public DataResult<Map<K, V>> read(DynamicOps<?> ops, JsonElement json) {
                if (!(json instanceof JsonObject o)) return DataResult.error(() -> "Not a map: " + json);
                Map<K, V> map = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    DataResult<K> k = keys.read(ops, new JsonPrimitive(e.getKey()));
                    DataResult<V> v = values.read(ops, e.getValue());
                    if (k.result().isEmpty()) return k.map(x -> null);
                    if (v.result().isEmpty()) return v.map(x -> null);
                    map.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(map);
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, Map<K, V> value) {
                JsonObject o = new JsonObject();
                for (Map.Entry<K, V> e : value.entrySet()) {
                    DataResult<JsonElement> k = keys.write(ops, e.getKey()), v = values.write(ops, e.getValue());
                    if (k.result().isEmpty()) return k;
                    if (v.result().isEmpty()) return v;
                    o.add(k.getOrThrow().getAsString(), v.getOrThrow());
                }
                return DataResult.success(o);
            }
        };
    }
}
