// Stand-in for Mojang's serialization RecordCodecBuilder: a record's codec from its fields' codecs and getters.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Builds a record codec by reading each grouped field in turn from the same JSON object and
 * writing them, in group order, into one object; group accepts only one, two or twelve fields,
 * unlike the library, which takes any count up to sixteen.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    public static final class Instance<O> {
        public <T> T stable(T f) {
            return f;
        }

        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(List.of(a));
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C, D, E, F, G, H, I, J, K, L> P12<O, A, B, C, D, E, F, G, H, I, J, K, L> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i,
                RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k, RecordCodecBuilder<O, L> l) {
            return new P12<>(List.of(a, b, c, d, e, f, g, h, i, j, k, l));
        }
    }

    public record P1<O, A>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<A, O> f) {
            return record(fields, v -> f.apply((A) v[0]));
        }
    }

    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) {
            return record(fields, v -> f.apply((A) v[0], (B) v[1]));
        }
    }

    public record P12<O, A, B, C, D, E, F, G, H, I, J, K, L>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function12<A, B, C, D, E, F, G, H, I, J, K, L, O> f) {
            return record(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6],
                (H) v[7], (I) v[8], (J) v[9], (K) v[10], (L) v[11]));
        }
    }

    public interface Function12<A, B, C, D, E, F, G, H, I, J, K, L, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l);
    }

    /** The whole record: each field read in turn (the first error wins), then made into the record. */
    private static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return of(Function.identity(), new MapCodec<>() {
            @Override public DataResult<O> read(DynamicOps<?> ops, JsonObject map) {
                Object[] v = new Object[fields.size()];
                for (int k = 0; k < v.length; k++) {
                    DataResult<?> r = fields.get(k).codec.read(ops, map);
                    if (r.result().isEmpty()) return r.map(x -> null);
                    v[k] = r.getOrThrow();
                }
                return DataResult.success(make.apply(v));
            }

            @Override public DataResult<JsonObject> write(DynamicOps<?> ops, O value, JsonObject map) {
                DataResult<JsonObject> r = DataResult.success(map);
                for (RecordCodecBuilder<O, ?> f : fields) r = r.flatMap(m -> f.put(ops, value, m));
                return r;
            }
        });
    }

    private DataResult<JsonObject> put(DynamicOps<?> ops, O value, JsonObject map) {
        return codec.write(ops, getter.apply(value), map);
    }
}
