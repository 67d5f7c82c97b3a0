// Stand-in for Mojang's serialization library: Codec, which reads and writes a value as JSON (gson's tree).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Reads and writes every value through gson's JSON tree only, unlike the library's Codec, which
 * works over any DynamicOps form; here the ops argument never changes how a value is read or
 * written.
 */
public interface Codec<A> {
    /** The ops carry context (such as registries) only: every form here is a JSON tree. */
    DataResult<A> read(DynamicOps<?> ops, JsonElement json);

    DataResult<JsonElement> write(DynamicOps<?> ops, A value);

    /**
     * The input is cast to JsonElement whatever the ops are, so ops over any other form fail here
     * with a ClassCastException, where the library would decode that form.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops, (JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        // The unchecked cast hands back the JSON tree as T for every ops, so a caller expecting
        // another form gets a ClassCastException only when it uses the result.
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
    Codec<Integer> INT = primitive("a whole number", JsonPrimitive::isNumber, JsonElement::getAsInt, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonElement::getAsBoolean, JsonPrimitive::new);

    /** The same JSON read as another type. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<B> read(DynamicOps<?> ops, JsonElement json) {
                return self.read(ops, json).map(to);
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, B value) {
                return self.write(ops, from.apply(value));
            }
        };
    }

    /** A JSON array of values. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<List<A>> read(DynamicOps<?> ops, JsonElement json) {
                if (!(json instanceof JsonArray a)) return DataResult.error(() -> "Not a list: " + json);
                List<A> out = new ArrayList<>();
                for (JsonElement e : a) {
                    DataResult<A> r = self.read(ops, e);
                    // One bad element fails the whole list with no partial result, unlike the
                    // library, which keeps the elements that did read.
                    if (r.result().isEmpty()) return r.map(x -> null);
                    out.add(r.getOrThrow());
                }
                return DataResult.success(List.copyOf(out));
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, List<A> value) {
                JsonArray a = new JsonArray();
                for (A v : value) {
                    DataResult<JsonElement> r = self.write(ops, v);
                    if (r.result().isEmpty()) return r;
                    a.add(r.getOrThrow());
                }
                return DataResult.success(a);
            }
        };
    }

    /** A JSON object whose "type" field, read with this codec, picks the map codec of its other fields. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatchStable(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public DataResult<E> read(DynamicOps<?> ops, JsonElement json) {
                if (!(json instanceof JsonObject o) || !o.has("type")) return DataResult.error(() -> "No type in " + json);
                return self.read(ops, o.get("type")).flatMap(t -> ((MapCodec<E>) codec.apply(t)).read(ops, o));
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, E value) {
                A t = type.apply(value);
                return self.write(ops, t).flatMap(j -> {
                    JsonObject o = new JsonObject();
                    o.add("type", j);
                    return ((MapCodec<E>) codec.apply(t)).write(ops, value, o).map(m -> m);
                });
            }
        };
    }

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
