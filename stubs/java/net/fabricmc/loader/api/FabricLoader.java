// Stand-in for Fabric Loader's FabricLoader: the game directory, the mods found on the class path and their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Set<String> mods = new HashSet<>();
    /** Entrypoint class names by key ("main", "client"), in the order the mods list them. */
    private final Map<String, List<String>> entrypoints = new HashMap<>();

    /** The game directory is the fabric.gameDir property, else a new temporary folder. */
    private FabricLoader() {
        try {
            String dir = System.getProperty("fabric.gameDir");
            gameDir = dir != null ? Path.of(dir) : Files.createTempDirectory("fabric-game");
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                    mods.add(mod.get("id").getAsString());
                    if (mod.has("entrypoints"))
                        for (var e : mod.getAsJsonObject("entrypoints").entrySet())
                            for (JsonElement c : e.getValue().getAsJsonArray())
                                entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(c.getAsString());
                }
            }
            // Mods that only stand in here (such as distanthorizons), named in the stubs.mods property, comma-separated.
            for (String id : System.getProperty("stubs.mods", "").split(",")) if (!id.isEmpty()) mods.add(id);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    public Path getGameDir() { return gameDir; }

    /** Made on first use, as the loader makes it at start. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isModLoaded(String id) { return mods.contains(id); }

    /** A new instance of each class listed under the key; a class that isn't there throws. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                out.add(type.cast(Class.forName(name).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Entrypoint " + key + ": " + name, e);
            }
        }
        return out;
    }
}
