// Stand-in for Minecraft's PalettedContainer: a section's cells of one kind (here the biomes), as a plain array.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

public class PalettedContainer<T> {
    private final Object[] values;

    public PalettedContainer(int size) {
        values = new Object[size];
    }

    @SuppressWarnings("unchecked")
    public T get(int i) {
        return (T) values[i];
    }

    public void set(int i, T value) {
        values[i] = value;
    }

    /** Each distinct value held, once. */
    @SuppressWarnings("unchecked")
    public void getAll(Consumer<T> out) {
        Set<Object> seen = new LinkedHashSet<>();
        for (Object v : values) if (v != null && seen.add(v)) out.accept((T) v);
    }
}
