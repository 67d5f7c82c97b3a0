package dev.melvalor.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

/** Optional overrides from the world-create screen; only provided fields replace the recipe's values. */
public record ContinentsSettings(
    Optional<Double> continentScale,
    Optional<Double> oceanKm,
    Map<String, Double> weights,
    /** Structures on/off. */
    Optional<Boolean> structures,
    /** Per-structure rates. */
    Map<String, Double> structureRates,
    /** Whether the world is a single continent. */
    Optional<Boolean> oneContinent,
    /** Plant densities per recipe name, keyed by plant id. */
    Map<String, Map<String, Double>> plants,
    /** Animal weights per recipe name, keyed by animal id. */
    Map<String, Map<String, Double>> animals,
    /** Vanilla-structure mode. */
    Optional<String> vanilla,
    /** Vanilla-structure rates. */
    Map<String, Double> vanillaRates,
    /** The continent to spawn on. */
    Optional<String> spawnContinent,
    /** Base terrain, e.g. "blocky" or "vanilla". */
    Optional<String> terrain
) {
    /**
     * Shared string-to-double codec for every weight and rate map.
     */
    private static final Codec<Map<String, Double>> RATES =
        Codec.unboundedMap(Codec.STRING, Codec.DOUBLE);

    /**
     * Field names here are the JSON keys (the vanilla accessor reads "vanilla_structures"). Absent
     * optional fields decode as empty, absent maps as empty maps.
     */
    public static final Codec<ContinentsSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.DOUBLE.optionalFieldOf("continent_scale").forGetter(ContinentsSettings::continentScale),
        Codec.DOUBLE.optionalFieldOf("ocean_km").forGetter(ContinentsSettings::oceanKm),
        RATES.optionalFieldOf("weights", Map.of()).forGetter(ContinentsSettings::weights),
        Codec.BOOL.optionalFieldOf("structures").forGetter(ContinentsSettings::structures),
        RATES.optionalFieldOf("structure_rates", Map.of()).forGetter(ContinentsSettings::structureRates),
        Codec.BOOL.optionalFieldOf("one_continent").forGetter(ContinentsSettings::oneContinent),
        Codec.unboundedMap(Codec.STRING, RATES).optionalFieldOf("plants", Map.of()).forGetter(ContinentsSettings::plants),
        Codec.unboundedMap(Codec.STRING, RATES).optionalFieldOf("animals", Map.of()).forGetter(ContinentsSettings::animals),
        Codec.STRING.optionalFieldOf("vanilla_structures").forGetter(ContinentsSettings::vanilla),
        RATES.optionalFieldOf("vanilla_rates", Map.of()).forGetter(ContinentsSettings::vanillaRates),
        Codec.STRING.optionalFieldOf("spawn_continent").forGetter(ContinentsSettings::spawnContinent),
        Codec.STRING.optionalFieldOf("terrain").forGetter(ContinentsSettings::terrain)
    ).apply(i, ContinentsSettings::new));

    /**
     * Copies make the maps immutable; Map.copyOf throws on a null map, key or value. Inner maps of
     * plants and animals are not copied.
     */
    public ContinentsSettings {
        weights = java.util.Map.copyOf(weights);
        structureRates = java.util.Map.copyOf(structureRates);
        plants = java.util.Map.copyOf(plants);
        animals = java.util.Map.copyOf(animals);
        vanillaRates = java.util.Map.copyOf(vanillaRates);
    }

    /**
     * Scale, ocean and weights only; every other override is left unset.
     */
    public ContinentsSettings(Optional<Double> continentScale, Optional<Double> oceanKm, Map<String, Double> weights) {
        this(continentScale, oceanKm, weights, Optional.empty(), Map.of(), Optional.empty(), Map.of(), Map.of(), Optional.empty(), Map.of(), Optional.empty(), Optional.empty());
    }

    /**
     * The RECIPE a new world is seeded with: structures on, the size rules following the scale,
     * vanilla structures fitted and smoothed, blocky terrain by default. Only KEYS ABSENT FROM THE
     * RECIPE are filled.
     */
    public static String forNewWorld(String json) {
        // getAsJsonObject throws if the text is not a JSON object.
        com.google.gson.JsonObject def = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        // A structures value that is missing or not an object becomes enabled with no rates.
        if (!(def.get("structures") instanceof com.google.gson.JsonObject)) {
            com.google.gson.JsonObject s = new com.google.gson.JsonObject();
            s.addProperty("enabled", true);
            s.add("rates", new com.google.gson.JsonObject());
            def.add("structures", s);
        }
        // A rules value that is not an object is replaced; re-adding attaches a newly created one.
        com.google.gson.JsonObject rules = def.get("rules") instanceof com.google.gson.JsonObject r ? r : new com.google.gson.JsonObject();
        // 1.0 here against 0.0 in asKept: new worlds follow the scale unless the recipe says
        // otherwise.
        if (!rules.has("heights_follow_scale")) rules.addProperty("heights_follow_scale", 1.0);
        if (!rules.has("coast_spacing")) rules.addProperty("coast_spacing", 1.0);
        def.add("rules", rules);
        if (!def.has("generation")) def.addProperty("generation", 1);
        // fit and fit_smooth are added only inside an existing vanilla_structures object; none is
        // created.
        if (def.get("vanilla_structures") instanceof com.google.gson.JsonObject vs && !vs.has("fit")) vs.addProperty("fit", true);
        if (def.get("vanilla_structures") instanceof com.google.gson.JsonObject vs && !vs.has("fit_smooth")) vs.addProperty("fit_smooth", true);
        // Blocky terrain by default; an explicit value is kept.
        if (!def.has("terrain")) def.addProperty("terrain", "blocky");
        // vanilla_trees is added only when the recipe itself set terrain to "vanilla", since the
        // default above is blocky.
        if (def.get("terrain") instanceof com.google.gson.JsonPrimitive t
            && t.isString() && t.getAsString().equals("vanilla") && !def.has("vanilla_trees"))
            def.addProperty("vanilla_trees", VANILLA_TREES);
        return def.toString();
    }

    /**
     * The recipe as kept: size rules the recipe does not set are filled with 0, so they do not follow
     * the scale; if both are already set, the recipe is returned unchanged.
     */
    public static String asKept(String json) {
        com.google.gson.JsonObject def = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        // A rules value that is not an object is replaced.
        com.google.gson.JsonObject rules = def.get("rules") instanceof com.google.gson.JsonObject r ? r : new com.google.gson.JsonObject();
        // Explicit values stay; missing ones default to 0.
        if (rules.has("heights_follow_scale") && rules.has("coast_spacing")) return json;
        if (!rules.has("heights_follow_scale")) rules.addProperty("heights_follow_scale", 0.0);
        if (!rules.has("coast_spacing")) rules.addProperty("coast_spacing", 0.0);
        def.add("rules", rules);
        return def.toString();
    }

    /** The recipe JSON with these settings applied. */
    public String apply(String json) {
        com.google.gson.JsonObject def = com.google.gson.JsonParser.parseString(json).getAsJsonObject();

        com.google.gson.JsonObject rules = def.get("rules") instanceof com.google.gson.JsonObject r
            ? r : new com.google.gson.JsonObject();
        // These overrides go into rules, not the top level; one_continent is stored as 1.0 or 0.0.
        continentScale.ifPresent(v -> rules.addProperty("continent_scale", v));
        oceanKm.ifPresent(v -> rules.addProperty("ocean_km", v));
        oneContinent.ifPresent(v -> rules.addProperty("one_continent", v ? 1.0 : 0.0));
        def.add("rules", rules);

        // Untouched unless an override exists. Rates alone force enabled to true, even over a
        // recipe that had false.
        if (structures.isPresent() || !structureRates.isEmpty()) {
            com.google.gson.JsonObject s = def.get("structures") instanceof com.google.gson.JsonObject j
                ? j : new com.google.gson.JsonObject();
            s.addProperty("enabled", structures.orElse(true));
            com.google.gson.JsonObject rates = s.get("rates") instanceof com.google.gson.JsonObject j2
                ? j2 : new com.google.gson.JsonObject();
            // Rates merge key by key; keys not overridden keep their values.
            structureRates.forEach(rates::addProperty);
            s.add("rates", rates);
            def.add("structures", s);
        }
        if (vanilla.isPresent() || !vanillaRates.isEmpty()) {
            com.google.gson.JsonObject vs = def.get("vanilla_structures") instanceof com.google.gson.JsonObject j
                ? j : new com.google.gson.JsonObject();
            // Rates alone set the mode to custom, replacing any mode the recipe had.
            vs.addProperty("mode", vanilla.orElse("custom"));
            com.google.gson.JsonObject vr = vs.get("rates") instanceof com.google.gson.JsonObject j2
                ? j2 : new com.google.gson.JsonObject();
            vanillaRates.forEach(vr::addProperty);
            vs.add("rates", vr);
            def.add("vanilla_structures", vs);
        }
        // Written under the key "spawn".
        spawnContinent.ifPresent(v -> def.addProperty("spawn", v));
        // The base terrain.
        terrain.ifPresent(t -> def.addProperty("terrain", t));

        // Overrides match recipes by name; non-objects, unnamed entries and names without
        // overrides are left alone.
        if (def.get("recipes") != null && def.get("recipes").isJsonArray()) {
            for (com.google.gson.JsonElement el : def.getAsJsonArray("recipes")) {
                if (!(el instanceof com.google.gson.JsonObject recipe) || recipe.get("name") == null) continue;
                // getAsString throws if the name is not a JSON primitive.
                String name = recipe.get("name").getAsString();
                Double w = weights.get(name);
                if (w != null) recipe.addProperty("weight", w);
                Map<String, Double> pl = plants.get(name);
                Map<String, Double> an = animals.get(name);
                // Weight goes on the recipe object; plant and animal overrides reach every profile
                // nested inside it.
                if (pl != null || an != null) tune(recipe, pl, an);
            }
        }
        return def.toString();
    }

    /** Tree style set for new worlds on vanilla terrain. */
    static final String VANILLA_TREES = "leafy";

    /**
     * Applies plant and animal overrides to every profile in the recipe (objects with a landform, or
     * with both plant and fauna lists); a missing list or entry is added.
     */
    private static void tune(JsonElement el, Map<String, Double> pl, Map<String, Double> an) {
        if (el instanceof com.google.gson.JsonObject o) {
            // With an override present, a missing plants or fauna array is created before entries
            // are set.
            if (o.has("landform") || (o.get("plants") instanceof JsonArray && o.get("fauna") instanceof JsonArray)) {
                if (pl != null) set(list(o, "plants"), "plant", "share", "hardy", pl);
                if (an != null) set(list(o, "fauna"), "animal", "weight", "anywhere", an);
            }
            // Recurses into every value, so profiles nested anywhere are tuned. Lists were added
            // above, so o is not changed during this loop.
            for (Map.Entry<String, JsonElement> e : o.entrySet()) tune(e.getValue(), pl, an);
        } else if (el instanceof JsonArray a) {
            for (JsonElement c : a) tune(c, pl, an);
        }
    }

    private static JsonArray list(com.google.gson.JsonObject o, String key) {
        if (o.get(key) instanceof JsonArray a) return a;
        JsonArray a = new JsonArray();
        o.add(key, a);
        return a;
    }

    /** Sets each value on the entry with that id; an id not yet listed is added, flagged with
     *  {@code newKey}, when its value is positive. */
    private static void set(JsonArray list, String idKey, String valueKey, String newKey, Map<String, Double> values) {
        // Only the first entry with a matching id is updated; later duplicates keep their values.
        values.forEach((id, v) -> {
            for (JsonElement el : list) {
                if (el instanceof com.google.gson.JsonObject o
                    && o.get(idKey) != null && o.get(idKey).getAsString().equals(id)) {
                    o.addProperty(valueKey, v);
                    return;
                }
            }
            // Zero or negative for an unlisted id adds nothing, e.g. share 0 for an absent plant
            // is a no-op.
            if (v > 0) {
                com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                o.addProperty(idKey, id);
                o.addProperty(valueKey, v);
                o.addProperty(newKey, true);
                list.add(o);
            }
        });
    }
}
