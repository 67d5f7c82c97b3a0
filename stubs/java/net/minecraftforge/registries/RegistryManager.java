// Stand-in for Forge's RegistryManager: Forge's registries, one for each of the game's built-in registries, by name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<Identifier, ForgeRegistry<?>> registries = new HashMap<>();

    /** Null for a name that is no built-in registry. */
    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(Identifier name) {
        if (!BuiltInRegistries.REGISTRY.containsKey(name)) return null;
        return (ForgeRegistry<V>) registries.computeIfAbsent(name, n -> new ForgeRegistry<>());
    }
}
