// Stand-in for Minecraft's ContextMap: values by their typed keys.
package net.minecraft.util.context;

import java.util.HashMap;
import java.util.Map;

public final class ContextMap {
    private final Map<ContextKey<?>, Object> values;

    private ContextMap(Map<ContextKey<?>, Object> values) { this.values = Map.copyOf(values); }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final Map<ContextKey<?>, Object> values = new HashMap<>();

        public <T> Builder set(ContextKey<T> key, T value) { values.put(key, value); return this; }

        /**
         * Checks no required keys; Minecraft's builder validates against a ContextKeySet.
         */
        public ContextMap build() { return new ContextMap(values); }
    }
}
