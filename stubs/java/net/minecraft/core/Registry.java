// Stand-in for Minecraft's Registry: named entries of one kind, and their tags read from data/<ns>/tags/.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderLookup<T>, Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<Identifier>> tags = new ConcurrentHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.byId.containsKey(key.identifier())) throw new IllegalStateException("Duplicate entry " + key);
        Holder.Reference<V> holder = new Holder.Reference<>(registry, key, value);
        registry.byId.put(key.identifier(), holder);
        registry.byValue.put(value, holder);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** The entry's name, or null if it isn't registered. */
    public Identifier getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.key().identifier();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        if (h == null) throw new IllegalStateException("Not registered: " + value);
        return h;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public Optional<T> getOptional(ResourceKey<T> key) { return getOptional(key.identifier()); }

    public T getValue(Identifier id) {
        // Look-ups by name fill the vanilla entries first, through BuiltInRegistries.bootstrap.
        // Minecraft's registry does not do this and expects the game to be bootstrapped
        // beforehand.
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> h = byId.get(id);
        return h == null ? null : h.value();
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return get(key.identifier()); }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        BuiltInRegistries.bootstrap();
        return byId.values().stream();
    }

    @Override
    public Iterator<T> iterator() { return listElements().map(Holder.Reference::value).iterator(); }

    public int size() { return byId.size(); }

    public Stream<T> stream() { return listElements().map(Holder.Reference::value); }

    /** Entries by their id. */
    public Codec<T> byNameCodec() {
        return new Codec<>() {
            @Override public DataResult<T> read(DynamicOps<?> ops, JsonElement json) {
                return Identifier.CODEC.read(ops, json).flatMap(id -> getOptional(id).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown " + id + " in " + key.identifier())));
            }

            @Override public DataResult<JsonElement> write(DynamicOps<?> ops, T value) {
                Identifier id = getKey(value);
                return id == null ? DataResult.error(() -> "Not registered: " + value) : Identifier.CODEC.write(ops, id);
            }
        };
    }

    /** Whether the entry named id is in the tag. */
    public boolean isIn(TagKey<T> tag, Identifier id) {
        // Each tag is read from the classpath on its first query and then cached. Minecraft
        // instead binds tags from the data packs it has loaded.
        return tags.computeIfAbsent(tag, t -> load(t.location(), new HashSet<>())).contains(id);
    }

    // data/<ns>/tags/<registry path>/<path>.json in every jar: "values" of ids and "#"-tags.
    private Set<Identifier> load(Identifier tag, Set<Identifier> seen) {
        Set<Identifier> out = new HashSet<>();
        if (!seen.add(tag)) return out;
        String name = "data/" + tag.getNamespace() + "/tags/" + key.identifier().getPath() + "/" + tag.getPath() + ".json";
        try {
            // Files with the same name in every jar are merged as a union, and a "replace" field
            // is not read. In Minecraft, replace set to true drops the entries of earlier packs.
            for (URL url : Collections.list(Registry.class.getClassLoader().getResources(name))) {
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        // An object entry gives only its "id", and its "required" flag is not
                        // read. No id is checked against the registry, so an entry that was never
                        // registered is not an error here, unlike in Minecraft, where a missing
                        // required entry fails the tag.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(load(Identifier.parse(v.substring(1)), seen));
                        else out.add(Identifier.parse(v));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
