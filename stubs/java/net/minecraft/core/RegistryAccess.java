// Stand-in for Minecraft's RegistryAccess: the registries of a world; built-in ones, else empty ones made on demand.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> {
            Registry<?> builtIn = BuiltInRegistries.byKey(k);
            return builtIn != null ? builtIn : new Registry<>((ResourceKey) k);
        });
    }

    /** The registry if this access has it (a built-in one, or one already made). */
    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> r = registries.get(key);
        return Optional.ofNullable((Registry<T>) (r != null ? r : BuiltInRegistries.byKey(key)));
    }
}
