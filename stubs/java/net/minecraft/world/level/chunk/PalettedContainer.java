// Stand-in for Minecraft's PalettedContainer: a section's cells of one kind (block states or biomes), as a plain array.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

public class PalettedContainer<T> {
    private final Object[] values;

    public PalettedContainer(int size) {
        values = new Object[size];
    }

    /** Every cell holding fill at first. */
    public PalettedContainer(int size, T fill) {
        this(size);
        java.util.Arrays.fill(values, fill);
    }

    @SuppressWarnings("unchecked")
    public T get(int i) {
        return (T) values[i];
    }

    public void set(int i, T value) {
        values[i] = value;
    }

    /** Each distinct value held, with how many cells hold it. */
    @SuppressWarnings("unchecked")
    public void count(CountConsumer<T> out) {
        java.util.Map<Object, Integer> n = new java.util.LinkedHashMap<>();
        for (Object v : values) n.merge(v, 1, Integer::sum);
        n.forEach((v, c) -> out.accept((T) v, c));
    }

    public interface CountConsumer<T> {
        void accept(T value, int count);
    }

    /** Each distinct value held, once. */
    @SuppressWarnings("unchecked")
    public void getAll(Consumer<T> out) {
        Set<Object> seen = new LinkedHashSet<>();
        for (Object v : values) if (v != null && seen.add(v)) out.accept((T) v);
    }
}
