// Stand-in for Minecraft's StateDefinition: the block states a block can take, one per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    /** Makes the state of the given index. */
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, int index);
    }

    private final O owner;
    private final List<Property<?>> properties;
    private final int[] strides;
    private final List<S> states;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.strides = new int[properties.size()];
        int n = 1;
        for (int i = properties.size() - 1; i >= 0; i--) {
            strides[i] = n;
            n *= properties.get(i).getPossibleValues().size();
        }
        List<S> all = new ArrayList<>(n);
        for (int i = 0; i < n; i++) all.add(factory.create(owner, this, i));
        this.states = Collections.unmodifiableList(all);
    }

    public S any() { return states.get(0); }

    public List<S> getPossibleStates() { return states; }

    public List<Property<?>> getProperties() { return properties; }

    public Property<?> getProperty(String name) {
        return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    int indexOf(Property<?> property) { return properties.indexOf(property); }

    int valueIndex(int state, int property) {
        return state / strides[property] % properties.get(property).getPossibleValues().size();
    }

    S with(int state, int property, int value) {
        return states.get(state + (value - valueIndex(state, property)) * strides[property]);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) {
                // Only a repeated name is refused here; Minecraft's builder also throws for a
                // property with fewer than two values or with a name outside lowercase letters,
                // digits and underscores.
                if (properties.put(p.getName(), p) != null) throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties.values()), factory);
        }
    }
}
