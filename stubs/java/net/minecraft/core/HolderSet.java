// Stand-in for Minecraft's HolderSet: a set of registry entries.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    default boolean contains(Holder<T> holder) { return stream().anyMatch(holder::equals); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    /** The entries listed, in order. */
    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }

        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }
}
