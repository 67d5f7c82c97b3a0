// Stand-in for Minecraft's WeightedList: entries picked by weight.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

/**
 * Weights are not checked in this stub, so a negative weight is kept as given, unlike the game,
 * which rejects it.
 */
public final class WeightedList<E> {
    private final List<Weighted<E>> entries;
    private final int total;

    private WeightedList(List<Weighted<E>> entries) {
        this.entries = List.copyOf(entries);
        total = entries.stream().mapToInt(Weighted::weight).sum();
    }

    public static <E> WeightedList<E> of() {
        return new WeightedList<>(List.of());
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public List<Weighted<E>> unwrap() {
        return entries;
    }

    /** An entry with a chance of its weight in the total; empty when the weights add up to nothing. */
    public Optional<E> getRandom(RandomSource random) {
        if (total <= 0) return Optional.empty();
        int roll = random.nextInt(total);
        for (Weighted<E> w : entries)
            if ((roll -= w.weight()) < 0) return Optional.of(w.value());
        return Optional.empty();
    }

    public record Weighted<E>(E value, int weight) {
    }

    public static class Builder<E> {
        private final List<Weighted<E>> entries = new ArrayList<>();

        public Builder<E> add(E value, int weight) {
            entries.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(entries);
        }
    }
}
