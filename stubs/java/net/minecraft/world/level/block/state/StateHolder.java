// Stand-in for Minecraft's StateHolder: one combination of property values of its owner.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final StateDefinition<O, S> definition;
    private final int index;

    protected StateHolder(O owner, StateDefinition<O, S> definition, int index) {
        this.owner = owner;
        this.definition = definition;
        this.index = index;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return property.getPossibleValues().get(definition.valueIndex(index, at(property)));
    }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        int i = at(property), v = property.getPossibleValues().indexOf(value);
        if (v < 0) throw new IllegalArgumentException("Cannot set " + property + " to " + value + " on " + owner);
        return definition.with(index, i, v);
    }

    public boolean hasProperty(Property<?> property) {
        return definition.indexOf(property) >= 0;
    }

    public Collection<Property<?>> getProperties() { return definition.getProperties(); }

    public Map<Property<?>, Comparable<?>> getValues() {
        Map<Property<?>, Comparable<?>> out = new LinkedHashMap<>();
        for (Property<?> p : definition.getProperties()) out.put(p, getValue(p));
        return out;
    }

    private int at(Property<?> property) {
        int i = definition.indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return i;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        if (definition.getProperties().isEmpty()) return owner.toString();
        return owner + getValues().entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
