/*
 * Builds the settings for a continents world on a screen opened from world creation. The
 * constructor reads the native generator's world definition into one Entry per continent recipe.
 * It loads the structure kinds, the plant and animal catalogues and the vanilla structure sets,
 * then lays over them any settings the world's generator already carries. Each edit calls
 * changed(); tick() waits SETTLE_MS after the last edit before requestPreview() asks
 * ContinentPreviews for a map. pump(), run on every render, drains the replies, paints continents
 * of the newest generation into a shared texture and owner grid, and measures the land once all
 * are in. finish() packs everything with settings(), installs it in the parent's overworld
 * generator when Done was pressed, frees the preview resources and returns to the parent.
 */
package dev.melvalor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import dev.melvalor.world.ContinentsChunkGenerator;
import dev.melvalor.world.ContinentsSettings;
import dev.melvalor.world.Native;
import dev.melvalor.world.TerrainWorld;
import dev.melvalor.world.VanillaStructures;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/**
 * "Customize Continents": a preview map of the world's continents, the size and spacing sliders and world options under it, and the list of
 * continent types with their rates.
 *
 * <p>
 * Clicking a row, or a continent on the map, opens {@link ContinentDetailScreen} for it. The structure buttons open the SRTG and vanilla
 * structure lists.
 */
public class CustomizeContinentsScreen extends Screen {
    /**
     * Registry key of the continents world preset, melvalor:continents.
     */
    public static final ResourceKey<WorldPreset> PRESET = ResourceKey.create(
            Registries.WORLD_PRESET,
            Identifier.fromNamespaceAndPath("melvalor", "continents"));

    // Rates, each twice the last; nearestRate compares weights with them on a log scale.
    static final double[] RATES = { 0.25, 0.5, 1.0, 2.0, 4.0 };

    /**
     * Display names parallel to RATES: an Entry, Kind or Tuned row's rate indexes both arrays, and
     * index 2, "Normal", is the multiple 1.0 that nearestRate falls back to.
     */
    static final String[] RATE_NAMES = { "Rare", "Uncommon", "Normal", "Common", "Very common" };

    /** Ocean gaps in km that the spacing slider steps through. */
    private static final double[] OCEAN_KM = { 0.05, 0.1, 0.2, 0.3, 0.5, 1, 1.5, 2, 2.5, 3, 4, 5, 6, 8, 10, 12, 15, 20, 25, 30, 40 };

    /**
     * The size slider's 0..1 position maps linearly onto SCALE_MIN..SCALE_MAX and is then snapped
     * to SCALE_STEP: a position of 0.2 gives 0.25 + 0.2 × 2.75 = 0.8.
     */
    private static final double SCALE_MIN = 0.25, SCALE_MAX = 3.0, SCALE_STEP = 0.05;

    // The vanilla walking and sprinting speeds in blocks per second, and a boat's, for "time to cross" notes.
    static final double WALK = 4.317, SPRINT = 5.612, BOAT = 8.0;

    /**
     * Texture id the dynamic map texture is registered under in init and released under in finish;
     * drawMap blits it by this id.
     */
    private static final Identifier MAP = Identifier.fromNamespaceAndPath("melvalor", "customize_map");
    /**
     * Opaque ARGB colour the empty map is filled with, and the placeholder behind a list row that
     * has no picture.
     */
    private static final int SEA = 0xFF2C3680;

    /**
     * Height in pixels of one list row; it also sets how far one wheel notch scrolls and how far
     * apart the slider controls sit.
     */
    private static final int ROW = 24;
    /**
     * Width of the rate button in each row; drawList and part() both place it at listX + listW -
     * 10 - RATE_W, so the drawn button and its click area stay aligned.
     */
    private static final int RATE_W = 66;
    private static final int PAD = 8;

    /**
     * Quiet time after the last edit before a preview is requested, so dragging a slider through
     * many steps asks for one map rather than one per step.
     */
    private static final long SETTLE_MS = 250;
    /**
     * Upper bound on the pictures looked up for one continent by Entry.shots.
     */
    private static final int MAX_SHOTS = 8;

    // Vanilla's own checkbox and button sprites.
    static final Identifier CHECKBOX = Identifier.withDefaultNamespace("widget/checkbox");
    static final Identifier CHECKBOX_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/checkbox_highlighted");
    static final Identifier CHECKBOX_SELECTED = Identifier.withDefaultNamespace("widget/checkbox_selected");
    static final Identifier CHECKBOX_SELECTED_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/checkbox_selected_highlighted");
    static final Identifier BUTTON = Identifier.withDefaultNamespace("widget/button");
    static final Identifier BUTTON_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/button_highlighted");
    static final Identifier BUTTON_DISABLED = Identifier.withDefaultNamespace("widget/button_disabled");

    /**
     * The Create World screen this one returns to; finish writes the new dimensions and, for a
     * blank seed, the chosen seed into its UI state.
     */
    private final CreateWorldScreen parent;
    /**
     * World definition JSON from the native library, or null when it failed to load;
     * requestPreview applies the current settings onto it, and a null base makes Done always
     * active and stops finish from applying anything.
     */
    private final String base;

    /**
     * One Entry per recipe, in definition order, so an entry's index equals its position; drawList
     * computes row y from it, mouseClicked maps a row back with it, and a placed continent's
     * recipe() indexes it.
     */
    final List<Entry> entries = new ArrayList<>();
    /**
     * Start values, replaced first by the definition's rules and then by any prior settings.
     */
    double scale = 0.85;
    double oceanKm = 2.0;

    /**
     * Fixed for the life of the screen, so every preview of this visit uses the same seed.
     */
    final long seed;
    /**
     * True when the Create World seed field held no parseable seed; finish then writes this seed
     * back so the world matches the preview.
     */
    private final boolean randomSeed;
    /**
     * Message shown on the map when the generator could not be loaded.
     */
    private final String libError;
    /**
     * Null when the library or the definition is missing; every map path checks it before use.
     */
    final ContinentPreviews previews;

    // --- the map art ---
    private int requested = -1;
    /**
     * Time of the last edit in milliseconds, or -1 when no preview request is pending.
     */
    private long changedAt = -1;
    /**
     * The newest layout accepted by pump; thumbs of any other generation are ignored.
     */
    ContinentPreviews.Layout layout;
    private DynamicTexture map;
    /**
     * For each map pixel, the 1-based index into layout.placed() of the continent whose land was
     * painted there, or 0 for sea; paint fills it and measure reads it.
     */
    private final int[] owner = new int[ContinentPreviews.MAP_PX * ContinentPreviews.MAP_PX];
    /**
     * NaN until known; drawNotes shows "Measuring…" text while they are NaN.
     */
    private double landAcross = Double.NaN, coastToCoast = Double.NaN;
    /**
     * Keys of the continents painted for the current layout; once its size reaches the number
     * placed, the chart is complete and measure runs.
     */
    private final Set<Long> drawn = new HashSet<>();
    /**
     * Set whenever pixels change, so pump uploads the texture once per frame instead of once per
     * thumb.
     */
    private boolean mapDirty;
    /**
     * Error text of the newest request, cleared by the next accepted layout.
     */
    private String failure;

    // Layout, decided once the screen's size is known.
    private int mapX, mapY, mapSide;
    /**
     * List rectangle and map square, recomputed on every init because the window size can change
     * between visits to pop-up screens.
     */
    private int listX, listY, listW, listH;
    private int noteY1, noteY2;
    /**
     * Width of the left column that holds the map, the sliders and the two toggle buttons.
     */
    private int leftW;
    /**
     * List scroll offset in pixels, between 0 and maxScroll().
     */
    private double scroll;

    private ScaleSlider scaleSlider;
    private DistanceSlider distanceSlider;
    private Button oneButton;
    private Button terrainButton;
    private Button done;

    private static final String SINGLE = "World: Single Continent";

    private static final String INFINITE = "World: Infinite Procedural Continents";

    /**
     * Cycle order of the terrain button; an unknown stored terrain is ignored by the constructor's
     * filter.
     */
    static final List<String> TERRAINS = List.of("smooth", "blocky", "vanilla");

    private static final String TERRAIN_TIP = "Smooth: smooth ground, with SRTG's trees and plants." + " Blocky: whole-block ground, with SRTG's trees and plants." +
            " Vanilla Only: whole-block ground, and trees and plants made of vanilla blocks, with no SRTG blocks in the world.";

    /**
     * SRTG structure kinds from the native library, in its order; an empty list shows the pop-up's
     * "none" message.
     */
    final List<Kind> structureKinds = new ArrayList<>();
    boolean structuresOn = true;
    /**
     * One of "off", "on" or "custom"; the vanilla pop-up cycles it in that order, and only
     * "custom" sends per-set rates.
     */
    String vanillaMode = "off";

    /**
     * Vanilla structure sets that can appear in the generator's biomes; the vanilla pop-up edits
     * these row objects directly.
     */
    final List<ChoiceListScreen.Row> vanillaSets = new ArrayList<>();

    boolean oneContinent;

    // The terrain style: one of TERRAINS.
    String terrain = "blocky";
    /**
     * Snapshot of every entry's on flag taken on switching to a single continent, restored on
     * switching back, and null otherwise.
     */
    private boolean[] procedural;
    /**
     * Name of the continent the player starts on, or null for none; it is always one of the
     * entries' names because the constructor filters stored values.
     */
    String spawnOn;

    /**
     * Catalogue plant names by id, in file order, with any " (vanilla)" suffix removed.
     */
    private final Map<String, String> plantNames = new LinkedHashMap<>();
    private final Map<String, String> animalNames = new LinkedHashMap<>();
    /**
     * Plant id to the block id that stands in for it on the Vanilla Only terrain.
     */
    private final Map<String, String> plantStandIns = new HashMap<>();
    /**
     * Medians from typicals(), used as the base of a plant or animal added to a continent that
     * does not list it.
     */
    private final Map<String, Double> typicalShare = new HashMap<>();
    private final Map<String, Double> typicalWeight = new HashMap<>();

    /**
     * Settings already on the world's generator, or null for a fresh world; it also seeds plant
     * and animal rows and keeps tuning of continents never opened.
     */
    private ContinentsSettings prior;

    // Food plants, listed first in a continent's plant list.
    static final List<String> FOOD = List.of(
            "wild_carrot", "wild_potato", "sea_beet", "wild_wheat", "wild_sugarcane",
            "pumpkin_vine", "melon_vine", "bilberry", "lingonberry",
            "brown_mushroom", "red_mushroom");

    /**
     * Order matters: read must fill the entries before typicals and before the prior spawn
     * continent is checked against them, and the structure kinds and vanilla sets must exist
     * before prior rates are laid over them.
     */
    public CustomizeContinentsScreen(CreateWorldScreen parent, WorldCreationContext context) {
        super(Component.literal("Customize Continents"));
        this.parent = parent;
        // The native generator and its definition of a new world.
        Native lib = null;
        String def = null;
        String error = null;
        try {
            lib = Native.get();
            def = TerrainWorld.newWorldDefinition(lib);
            // Throws on malformed JSON or a missing recipes array or name, which sends the screen
            // to the catch below.
            read(def);
        }
        catch (Throwable t) {
            // The screen opens with an empty list in the library's own words rather than not at all.
            error = Native.problem() != null ? Native.problem() : String.valueOf(t.getMessage());
            def = null;
            // read may have added some entries before failing, so the partial list is dropped
            // rather than shown.
            entries.clear();
        }
        // A null base marks the screen as having no generator: Done stays active and finish
        // applies nothing.
        base = def;
        this.libError = error;

        if (lib != null) {
            try {
                // Each kind needs an id and a name; blurb and the continents array are optional.
                for (JsonElement e : JsonParser.parseString(lib.structureKinds()).getAsJsonArray()) {
                    JsonObject k = e.getAsJsonObject();
                    List<String> where = new ArrayList<>();
                    if (k.get("continents") instanceof JsonArray a) {
                        a.forEach(c -> where.add(c.getAsString()));
                    }
                    // A missing id or name throws, and the catch clears the whole list, not only
                    // the bad item.
                    structureKinds.add(new Kind(k.get("id").getAsString(), k.get("name").getAsString(),
                            k.get("blurb") == null ? "" : k.get("blurb").getAsString(), where));
                }
            }
            catch (RuntimeException e) {
                // The list simply shows none.
                structureKinds.clear();
            }
        }

        // Previews need both the library and a definition to apply settings onto.
        previews = (lib == null || def == null) ? null : new ContinentPreviews(lib);

        // Loaded from the mod's resources, not the library, so names are available even when the
        // generator failed.
        catalogues();

        // Must follow read, since medians are taken over the entries' plant and animal maps.
        typicals();

        if (lib != null) {
            vanillaSets(context, lib);
        }

        // The world being customized already answers for itself: start from its generator's settings.
        if (context.selectedDimensions().overworld() instanceof ContinentsChunkGenerator g && g.settings().isPresent()) {
            // Each stored value replaces the default only when present, so settings saved with
            // fewer fields keep the defaults for the rest.
            ContinentsSettings s = g.settings().get();
            prior = s;
            s.continentScale().ifPresent(v -> scale = v);
            s.oceanKm().ifPresent(v -> oceanKm = v);
            s.structures().ifPresent(v -> structuresOn = v);
            s.oneContinent().ifPresent(v -> oneContinent = v);
            // A terrain name not in TERRAINS leaves the default "blocky".
            s.terrain().filter(TERRAINS::contains).ifPresent(v -> terrain = v);
            // A stored start continent counts only if a continent of that name is listed.
            s.spawnContinent()
                    .filter(v -> entries.stream().anyMatch(e -> e.name.equals(v)))
                    .ifPresent(v -> spawnOn = v);
            s.vanilla().ifPresent(v -> vanillaMode = v);
            // The three loops below read a stored weight the same way: absent leaves the row's
            // default; 0 turns it off and keeps its rate; a positive weight turns it on at the
            // nearest rate, so 3.0 becomes Very common because |ln(3/4)| = 0.29 is under |ln(3/2)|
            // = 0.41.
            for (ChoiceListScreen.Row r : vanillaSets) {
                Double w = s.vanillaRates().get(r.id);
                if (w != null) {
                    r.on = w > 0;
                    if (w > 0) {
                        r.rate = nearestRate(w);
                    }
                }
            }
            for (Kind k : structureKinds) {
                Double w = s.structureRates().get(k.id);
                if (w != null) {
                    k.on = w > 0;
                    if (w > 0) {
                        k.rate = nearestRate(w);
                    }
                }
            }
            for (Entry e : entries) {
                Double w = s.weights().get(e.name);
                if (w != null) {
                    e.on = w > 0;
                    if (w > 0) {
                        e.rate = nearestRate(w);
                    }
                }
            }
        }

        // The world's real seed (blank in the Create World screen means random), so the preview and the world agree.
        OptionalLong typed = WorldOptions.parseSeed(parent.getUiState().getSeed());
        // parseSeed yields empty for a blank field, and the context's seed is used instead.
        seed = typed.orElse(context.options().seed());
        // Remembered so finish can write this seed back into the Create World field.
        randomSeed = typed.isEmpty();
    }

    /**
     * The recipes of the world definition, with its continent scale and ocean gap rules.
     */
    private void read(String def) {
        // Needs a "recipes" array and a "name" on each recipe; everything else has a fallback.
        var d = JsonParser.parseString(def).getAsJsonObject();
        if (d.get("rules") instanceof JsonObject rules) {
            // Rules in the definition override the field defaults, and prior settings can override
            // these in turn.
            if (rules.get("continent_scale") != null) {
                scale = rules.get("continent_scale").getAsDouble();
            }
            if (rules.get("ocean_km") != null) {
                oceanKm = rules.get("ocean_km").getAsDouble();
            }
        }
        JsonArray recipes = d.getAsJsonArray("recipes");
        for (int k = 0; k < recipes.size(); k++) {
            JsonObject r = recipes.get(k).getAsJsonObject();
            String name = r.get("name").getAsString();
            String description = (r.get("description") != null && r.get("description").isJsonPrimitive())
                    ? r.get("description").getAsString()
                    : "";
            // Used when a recipe gives no size: 8192 blocks at both ends.
            float lo = 8192, hi = 8192;
            if (r.get("continent") instanceof JsonObject c && c.get("size_blocks") != null) {
                // A single size sets both ends equal.
                lo = hi = c.get("size_blocks").getAsFloat();
            }
            // A two-value range overrides the single size, and min/max make its order irrelevant:
            // [12000, 6000] gives lo 6000 and hi 12000.
            if (r.get("ranges") instanceof JsonObject ranges
                    && ranges.get("continent.size_blocks") instanceof JsonArray a && a.size() == 2) {
                lo = Math.min(a.get(0).getAsFloat(), a.get(1).getAsFloat());
                hi = Math.max(a.get(0).getAsFloat(), a.get(1).getAsFloat());
            }
            // No weight means 1.0, so the continent starts on at Normal.
            double weight = r.get("weight") != null ? r.get("weight").getAsDouble() : 1.0;
            // The recipe's position k becomes the entry's index, matching its place in entries.
            Entry entry = new Entry(k, name, description, lo, hi, weight);
            if (r.get("biome") instanceof JsonObject b) {
                if (b.get("plants") instanceof JsonArray ps) {
                    for (JsonElement x : ps) {
                        JsonObject c = x.getAsJsonObject();
                        // merge with Double::sum adds repeated ids: a plant listed with shares 0.2
                        // and 0.1 ends at 0.3. A missing share counts as 1.0.
                        entry.plants.merge(c.get("plant").getAsString(),
                                c.get("share") != null ? c.get("share").getAsDouble() : 1.0, Double::sum);
                    }
                }
                if (b.get("fauna") instanceof JsonArray fs) {
                    for (JsonElement x : fs) {
                        JsonObject c = x.getAsJsonObject();
                        // Animals work the same way with their weight: repeats add up, a missing
                        // weight is 1.0.
                        entry.animals.merge(c.get("animal").getAsString(),
                                c.get("weight") != null ? c.get("weight").getAsDouble() : 1.0, Double::sum);
                    }
                }
            }
            entries.add(entry);
        }
    }

    /**
     * Every plant and animal name from the mod's plants.json and fauna.json, with each plant's vanilla stand-in.
     */
    private void catalogues() {
        // The two files are read one after another, and each is optional.
        ResourceManager rm = Minecraft.getInstance().getResourceManager();
        for (String file : new String[] { "plants.json", "fauna.json" }) {
            // A file absent from the resources is skipped silently.
            rm.getResource(Identifier.fromNamespaceAndPath("melvalor", file)).ifPresent(res -> {
                try (InputStreamReader in = new InputStreamReader(res.open(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        if (file.equals("plants.json")) {
                            plantNames.put(o.get("id").getAsString(), o.get("name").getAsString().replace(" (vanilla)", ""));
                            if (o.get("vanilla") != null) {
                                plantStandIns.put(o.get("id").getAsString(), o.get("vanilla").getAsString());
                            }
                        }
                        else {
                            // Planned animals are not in the game yet.
                            if (o.get("status") != null && o.get("status").getAsString().equals("planned")) {
                                continue;
                            }
                            animalNames.put(o.get("id").getAsString(), o.get("name").getAsString());
                        }
                    }
                }
                // A missing or unreadable catalogue leaves the generator's own ids to show.
                catch (IOException | RuntimeException e) {
                }
            });
        }
    }

    /**
     * The typical share of each plant and weight of each animal: the median over the continents that list it.
     */
    private void typicals() {
        // Collects, per id, the value from each continent that lists it, then keeps the median;
        // shares 0.01, 0.03 and 0.02 give 0.02.
        Map<String, List<Double>> shares = new HashMap<>(), weights = new HashMap<>();
        for (Entry e : entries) {
            e.plants.forEach((id, v) -> shares.computeIfAbsent(id, x -> new ArrayList<>()).add(v));
            e.animals.forEach((id, v) -> weights.computeIfAbsent(id, x -> new ArrayList<>()).add(v));
        }
        shares.forEach((id, v) -> typicalShare.put(id, median(v)));
        weights.forEach((id, v) -> typicalWeight.put(id, median(v)));
    }

    /**
     * The vanilla structure sets that can come in one of the generator's biomes. On failure there are none.
     */
    private void vanillaSets(WorldCreationContext context, Native lib) {
        // Any failure while looking up registries leaves no vanilla sets rather than stopping the
        // screen.
        try {
            var access = context.worldgenLoadContext();
            Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
            List<Holder<Biome>> ours = new ArrayList<>();
            // Biome names the library reports that the registry does not know are skipped.
            for (int i = 0; i < lib.biomeCount(); i++) {
                biomes.get(ResourceKey.create(Registries.BIOME, Identifier.parse(lib.biomeName(i)))).ifPresent(ours::add);
            }
            Map<String, String[]> known = new HashMap<>();
            // Each KNOWN element is read as [id, display name, tip], keyed here by its id.
            for (String[] k : VanillaStructures.KNOWN) {
                known.put(k[0], k);
            }
            List<ChoiceListScreen.Row> found = new ArrayList<>();
            access.lookupOrThrow(Registries.STRUCTURE_SET).listElements().forEach(h -> {
                // A set is kept when any of its structures allows any of the generator's biomes.
                boolean possible = h.value().structures().stream().anyMatch(e -> ours.stream().anyMatch(b -> e.structure().value().biomes().contains(b)));
                if (!possible) {
                    return;
                }
                String id = h.key().identifier().toString();
                String[] k = known.get(id);
                // Sets missing from KNOWN are listed under their raw id with an empty tip; every
                // row starts on.
                found.add(new ChoiceListScreen.Row(id, k != null ? k[1] : id, "", k != null ? k[2] : "", true));
            });
            List<String> order = VanillaStructures.KNOWN.stream().map(k -> k[0]).toList();
            // Known sets come in KNOWN's order; unknown ones sort after them at 999, and the
            // stable sort keeps their registry order among themselves.
            found.sort(Comparator.comparingInt(r -> order.indexOf(r.id) < 0 ? 999 : order.indexOf(r.id)));
            // Added only after sorting succeeds, so the list is either complete or empty.
            vanillaSets.addAll(found);
        }
        catch (RuntimeException e) {
            vanillaSets.clear();
        }
    }

    // --- building a continent's rows (once per continent) ---

    /** A continent's plant list: food first, then its other plants, then every plant of the other continents. */
    List<ChoiceListScreen.Row> plantRows(Entry e) {
        // Built on first use and cached on the entry, so the same row objects, with whatever was
        // changed on them, are what settings() reads back.
        if (e.plantRows == null) {
            List<ChoiceListScreen.Row> rows = new ArrayList<>();
            rows.add(ChoiceListScreen.Row.header("Food plants"));
            for (String id : FOOD) {
                // A food plant is listed when the catalogue knows it or this continent lists it,
                // even if it is not native here.
                if (plantNames.containsKey(id) || e.plants.containsKey(id)) {
                    rows.add(tunedPlant(e, id));
                }
            }
            rows.add(ChoiceListScreen.Row.header("Its other plants"));
            // Non-food plants of this continent, in the recipe's order.
            for (String id : e.plants.keySet()) {
                if (!FOOD.contains(id)) {
                    rows.add(tunedPlant(e, id));
                }
            }

            rows.add(ChoiceListScreen.Row.header("Plants of other continents"));
            // Other plants come from the catalogue, so a plant known only from another continent's
            // recipe appears only under that continent.
            for (String id : plantNames.keySet()) {
                if (!FOOD.contains(id) && !e.plants.containsKey(id)) {
                    rows.add(tunedPlant(e, id));
                }
            }

            e.plantRows = rows;
        }
        return e.plantRows;
    }

    private Tuned tunedPlant(Entry e, String id) {
        boolean own = e.plants.containsKey(id);
        // The base is the continent's own share, else the median share over the continents that
        // list it, else 0.005.
        double base = own ? e.plants.get(id) : typicalShare.getOrDefault(id, 0.005);
        String name = plantLabel(id);
        String tip = own
                ? "Native to " + e.name + ": it grows where the ground and climate suit it."
                : "Not native to " + e.name + ". Added, it grows on any soft ground in the light (turf," +
                        " earth, sand, gravel), whatever the climate.";
        Tuned t = new Tuned(id, name, "", tip, base, own);
        // The world being customized already answers for itself.
        if (prior != null && prior.plants().get(e.name) instanceof Map<String, Double> m && m.get(id) != null) {
            t.take(m.get(id));
        }
        return t;
    }

    /**
     * The name a plant is listed under: the catalogue's, and, on the Vanilla Only terrain, with the name of the vanilla block that stands in for
     * it, as the game names that block.
     */
    private String plantLabel(String id) {
        String name = plantNames.getOrDefault(id, id);
        String standIn = plantStandIns.get(id);
        if (terrain.equals("vanilla") && standIn != null) {
            Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(Identifier.parse(standIn));
            return block.map(b -> name + " (as " + b.getName().getString() + ")").orElse(name);
        }
        return name;
    }

    /**
     * Plant rows are built once, so a changed terrain renames the ones already built.
     */
    private void relabelPlants() {
        // Only rows already built need it; rows built later call plantLabel with the current
        // terrain.
        for (Entry e : entries) {
            if (e.plantRows != null) {
                for (ChoiceListScreen.Row r : e.plantRows) {
                    if (!r.header) {
                        r.name = plantLabel(r.id);
                    }
                }
            }
        }
    }

    /**
     * Cached like plantRows: the continent's own animals in recipe order, then every other
     * catalogue animal sorted by display name.
     */
    List<ChoiceListScreen.Row> animalRows(Entry e) {
        if (e.animalRows == null) {
            List<ChoiceListScreen.Row> rows = new ArrayList<>();
            rows.add(ChoiceListScreen.Row.header("Its animals"));
            for (String id : e.animals.keySet()) {
                rows.add(tunedAnimal(e, id));
            }

            rows.add(ChoiceListScreen.Row.header("Animals of other continents"));
            animalNames.entrySet().stream()
                    .filter(a -> !e.animals.containsKey(a.getKey()))
                    .sorted(Map.Entry.comparingByValue())
                    .forEach(a -> rows.add(tunedAnimal(e, a.getKey())));
            e.animalRows = rows;
        }
        return e.animalRows;
    }

    private Tuned tunedAnimal(Entry e, String id) {
        boolean own = e.animals.containsKey(id);
        // Base is the continent's own weight, else the median over the continents listing it, else
        // 4.0.
        double base = own ? e.animals.get(id) : typicalWeight.getOrDefault(id, 4.0);
        String name = animalNames.getOrDefault(id, id);
        String tip = own
                ? "Native to " + e.name + "."
                : "Not native to " + e.name + ". Added, it is spawned on any firm ground in daylight as the" +
                        " world is made, whatever its own spawn rules ask (horses on snow).";
        Tuned t = new Tuned(id, name, "", tip, base, own);
        if (prior != null && prior.animals().get(e.name) instanceof Map<String, Double> m && m.get(id) != null) {
            t.take(m.get(id));
        }
        return t;
    }

    // --- the pop-up lists and their answers ---

    ChoiceListScreen structuresScreen() {
        // A new list holding the same Kind objects, so changes made on the pop-up land in
        // structureKinds.
        List<ChoiceListScreen.Row> rows = new ArrayList<>(structureKinds);
        return new ChoiceListScreen(this,
                "SRTG Structures",
                "",
                rows, new ChoiceListScreen.Master() {
                    @Override
                    public Component label() {
                        // The master button turns all SRTG structures off or on; rowsCount tells
                        // the list that the per-kind rows matter only while it is on.
                        return Component.literal("SRTG structures: " + (structuresOn ? "On" : "Off"));
                    }

                    @Override
                    public String tip() {
                        return "Villages, lighthouses, mines and the other places of the continents. Off:" +
                                " the world has none of them (its continents' land only).";
                    }

                    @Override
                    public void click() {
                        structuresOn = !structuresOn;
                    }

                    @Override
                    public boolean rowsCount() {
                        return structuresOn;
                    }
                },
                "No structures in this build",
                this::changed);
    }

    ChoiceListScreen vanillaScreen() {
        String intro = "Vanilla's structures come in the vanilla biomes the continents' ground has"
                + " (villages on plains, savanna, taiga, snow and desert; temples in deserts and jungles;"
                + " monuments in the deep sea), set on the ground as it is.";
        return new ChoiceListScreen(this,
                "Vanilla Structures",
                intro,
                vanillaSets, new ChoiceListScreen.Master() {
                    @Override
                    public Component label() {
                        String s = switch (vanillaMode) {
                        case "on" -> "All on";
                        case "custom" -> "Custom";
                        default -> "Off";
                        };
                        return Component.literal("Vanilla structures: " + s);
                    }

                    @Override
                    public String tip() {
                        return "Off: none (the continents' own structures stand in for them)." +
                                " All on: every one, as vanilla has them. Custom: each as chosen below.";
                    }

                    @Override
                    public void click() {
                        // Each click advances off → on → custom → off; any value outside these
                        // goes to off.
                        vanillaMode = switch (vanillaMode) {
                        case "off" -> "on";
                        case "on" -> "custom";
                        default -> "off";
                        };
                    }

                    @Override
                    public boolean rowsCount() {
                        // Per-set rows matter only in custom mode, and allOn reports the "on" mode
                        // where every set comes in.
                        return vanillaMode.equals("custom");
                    }

                    @Override
                    public boolean allOn() {
                        return vanillaMode.equals("on");
                    }
                },
                "None of vanilla's structures can come in this world's biomes",
                this::changed);
    }

    // --- the answers, carried back to CreateWorldScreen ---
    ContinentsSettings settings() {
        // Every continent gets a weight, 0.0 when off, so an unticked continent is recorded rather
        // than omitted.
        Map<String, Double> weights = new HashMap<>();
        Map<String, Map<String, Double>> plants = new HashMap<>(), animals = new HashMap<>();
        for (Entry e : entries) {
            weights.put(e.name, e.weight());
            // Only continents whose rows were built contribute tuning here; tuned does nothing for
            // null rows.
            tuned(e.plantRows, e.name, plants);
            tuned(e.animalRows, e.name, animals);
            // A continent never opened keeps its earlier tuning.
            if (prior != null && e.plantRows == null && prior.plants().containsKey(e.name)) {
                plants.put(e.name, prior.plants().get(e.name));
            }
            if (prior != null && e.animalRows == null && prior.animals().containsKey(e.name)) {
                animals.put(e.name, prior.animals().get(e.name));
            }
        }
        // Every SRTG kind's rate is always sent, 0.0 for kinds turned off.
        Map<String, Double> rates = new HashMap<>();
        for (Kind k : structureKinds) {
            rates.put(k.id, k.weight());
        }
        Map<String, Double> vanillaRates = new HashMap<>();
        for (ChoiceListScreen.Row r : vanillaSets) {
            vanillaRates.put(r.id, r.weight());
        }
        // Vanilla rates are sent only in custom mode, and the start continent only for the
        // infinite world, where it can choose among several.
        return new ContinentsSettings(Optional.of(scale), Optional.of(oceanKm), weights,
                Optional.of(structuresOn), rates, Optional.of(oneContinent), plants, animals,
                Optional.of(vanillaMode),
                vanillaMode.equals("custom") ? vanillaRates : Map.of(),
                Optional.ofNullable(oneContinent ? null : spawnOn),
                Optional.of(terrain));
    }

    /** A continent's deviations from its defaults, as the one map the settings record carries. */
    private static void tuned(List<ChoiceListScreen.Row> rows, String name, Map<String, Map<String, Double>> into) {
        // Rows never built add nothing.
        if (rows == null) {
            return;
        }
        Map<String, Double> m = new HashMap<>();
        for (ChoiceListScreen.Row r : rows) {
            // Only rows that differ from the continent's natural state are kept, as absolute
            // values.
            if (r instanceof Tuned t && t.chosen() != null) {
                m.put(t.id, t.chosen());
            }
        }
        // A continent with nothing changed gets no key at all.
        if (!m.isEmpty()) {
            into.put(name, m);
        }
    }

    @Override
    protected void init() {
        // Content runs from y 24 down to 30 pixels above the bottom, which leaves room for the
        // button row at height - 26.
        final int top = 24, bottom = height - 30;
        // The left half holds the map and the sliders, and is as wide as their words ask, up to what the list beside it can spare.
        int words = font.width(INFINITE) + 16;
        // Lower bound 150, upper bound the lesser of 340 and what remains after 220 pixels for the
        // list (never under 150). At width 854 with short text: 0.42 × 854 = 358, capped to 340.
        leftW = Math.clamp(Math.max((int) (width * 0.42), words), 150, Math.max(150, Math.min(340, width - PAD * 2 - 12 - 220)));
        // The map fills the left half down to the controls, within the height left for them.
        int controls = 116;
        // At least 40 pixels; 116 pixels are kept under the map for the two sliders, their notes
        // and the two buttons. At height 480: 450 - 24 - 116 - 4 = 306.
        mapSide = Math.max(40, Math.min(leftW, bottom - top - controls - 4));
        // Centred horizontally in the left column when the column is wider than the map.
        mapX = PAD + (leftW - mapSide) / 2;
        mapY = top;

        int y = mapY + mapSide + 5;
        scaleSlider = addRenderableWidget(new ScaleSlider(PAD, y, leftW));
        // Each note sits just under its slider; drawNotes draws at these heights.
        noteY1 = y + 23;
        y += ROW + 10;
        distanceSlider = addRenderableWidget(new DistanceSlider(PAD, y, leftW));
        noteY2 = y + 23;
        y += ROW + 10;
        // The spacing slider is disabled in single-continent mode, since there is no second
        // continent to space.
        oneButton = addRenderableWidget(Button.builder(oneText(), b -> {
            setOneContinent(!oneContinent);
            b.setMessage(oneText());
            distanceSlider.active = !oneContinent;
        }).bounds(PAD, y, leftW, 20).build());
        oneButton
                .setTooltip(Tooltip.create(Component.literal("One continent surrounded by endless ocean (tune plants and animals if you want more than what spawns in that biome), or procedurally generated continents that spawn as you sail toward them.")));
        // Repeated here because init runs again on return from a pop-up, with a fresh slider.
        distanceSlider.active = !oneContinent;
        y += ROW;
        terrainButton = addRenderableWidget(Button.builder(terrainText(), b -> {
            // Cycles smooth → blocky → vanilla → smooth.
            terrain = TERRAINS.get((TERRAINS.indexOf(terrain) + 1) % TERRAINS.size());
            b.setMessage(terrainText());
            // Plant rows already built keep their old names otherwise.
            relabelPlants();
        }).bounds(PAD, y, leftW, 20).build());
        terrainButton.setTooltip(Tooltip.create(Component.literal(TERRAIN_TIP)));

        // The list takes what is left right of the left column, after a 12-pixel gap.
        listX = PAD + leftW + 12;
        listW = width - PAD - listX;
        // 13 pixels above the list are kept for its header line, drawn at listY - 11.
        listY = top + 13;
        listH = bottom - 4 - listY;

        String srtg = "SRTG Structures…", vanillaText = "Vanilla Structures…";
        int gap = 4, avail = width - PAD * 2;
        int sw = font.width(srtg) + 12, vw = font.width(vanillaText) + 12;
        // Done and Cancel share what the two structure buttons and three gaps leave, up to 150
        // each; below 50 the structure buttons switch to shorter labels and the width is worked
        // out again.
        int dw = Math.min(150, (avail - sw - vw - 3 * gap) / 2);
        if (dw < 50) {
            srtg = "SRTG…";
            vanillaText = "Vanilla…";
            sw = font.width(srtg) + 12;
            vw = font.width(vanillaText) + 12;
            dw = Math.min(150, (avail - sw - vw - 3 * gap) / 2);
        }
        // Starts the row of four buttons so that it is centred.
        int bx = (width - (sw + vw + 2 * dw + 3 * gap)) / 2;
        int by = height - 26;
        Button structures = addRenderableWidget(
                Button.builder(Component.literal(srtg), b -> minecraft.gui.setScreen(structuresScreen())).bounds(bx, by, sw, 20).build());
        structures.setTooltip(Tooltip.create(Component.literal("Customize which SRTG structures spawn")));
        Button vanilla = addRenderableWidget(
                Button.builder(Component.literal(vanillaText), b -> minecraft.gui.setScreen(vanillaScreen())).bounds(bx + sw + gap, by, vw, 20)
                        .build());
        vanilla.setTooltip(Tooltip.create(Component.literal("Customize which vanilla structures spawn")));
        done = addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> finish(true)).bounds(bx + sw + vw + 2 * gap, by, dw, 20).build());
        addRenderableWidget(
                Button.builder(CommonComponents.GUI_CANCEL, b -> finish(false)).bounds(bx + sw + vw + dw + 3 * gap, by, dw, 20).build());

        // Coming back from a pop-up is a fresh init: keep the scroll within the list's new size.
        scroll = Math.clamp(scroll, 0, maxScroll());
        updateTooltips();
        updateDone();

        // init runs on every return from a pop-up; the texture is made only once per visit and
        // kept across them, so the map painted so far survives.
        if (previews != null && map == null) {
            // Created once per visit and filled with sea until the continents are painted on it.
            map = new DynamicTexture(() -> "SRTG customize map", ContinentPreviews.MAP_PX, ContinentPreviews.MAP_PX, false);
            map.getPixels().fillRect(0, 0, ContinentPreviews.MAP_PX, ContinentPreviews.MAP_PX, SEA);
            map.upload();
            // Registered under MAP so drawMap can blit it by id.
            minecraft.getTextureManager().register(MAP, map);
        }
        // Only the first init asks for a preview; later inits keep the map and rely on changed()
        // for new requests.
        if (requested < 0) {
            requestPreview();
        }
    }

    private int maxScroll() {
        // Content height minus the visible height, never negative: 30 entries × 24 = 720 with
        // listH 400 gives 320.
        return Math.max(0, entries.size() * ROW - listH);
    }

    private Component terrainText() {
        String s = switch (terrain) {
        case "blocky" -> "Blocky";
        case "vanilla" -> "Vanilla Only";
        default -> "Smooth";
        };
        return Component.literal("Terrain: " + s);
    }

    private Component oneText() {
        // Falls back to a shorter label when the infinite-world text does not fit the button.
        return Component.literal(oneContinent
                ? SINGLE
                : font.width(INFINITE) <= leftW - 8 ? INFINITE : "World: Infinite");
    }

    void setOneContinent(boolean one) {
        if (one == oneContinent) {
            return;
        }
        // On the way into single mode the on flags are saved, then only one continent is kept: the
        // start continent if it is on, else the first continent on, else the first entry, else
        // none.
        if (one) {
            procedural = new boolean[entries.size()];
            for (int k = 0; k < entries.size(); k++) {
                procedural[k] = entries.get(k).on;
            }
            Entry keep = entries.stream().filter(e -> e.on && e.name.equals(spawnOn)).findFirst()
                    .orElse(entries.stream().filter(e -> e.on).findFirst().orElse(entries.isEmpty() ? null : entries.get(0)));
            entries.forEach(e -> e.on = e == keep);
        }
        else if (procedural != null) {
            // Restores the saved flags; entries keep their count after construction, so the
            // indices line up. When single mode came from prior settings there is no snapshot and
            // the current flags stay.
            for (int k = 0; k < entries.size(); k++) {
                entries.get(k).on = procedural[k];
            }
            procedural = null;
        }
        oneContinent = one;
        changed();
    }

    void startOn(Entry e) {
        // Choosing the current start again clears it; choosing another makes it the start and
        // turns that continent on.
        if (e.name.equals(spawnOn)) {
            spawnOn = null;
        }
        else {
            spawnOn = e.name;
            e.on = true;
        }
        changed();
    }

    /** Done needs at least one continent on, unless the generator could not be loaded. */
    private void updateDone() {
        if (done != null) {
            // done is null before the first init; with no generator Done is always active,
            // otherwise at least one continent must be on.
            done.active = base == null || entries.stream().anyMatch(e -> e.on);
        }
    }

    /** The sliders' hover texts. */
    private void updateTooltips() {
        // The sliders exist only after init.
        if (scaleSlider == null) {
            return;
        }
        String scaleText = "How big the continents are. Time to cross by foot listed below. One Minecraft day is around 20 IRL minutes.";
        String seaText = "How far apart the continents are";
        scaleSlider.setTooltip(Tooltip.create(Component.literal(scaleText)));
        distanceSlider.setTooltip(Tooltip.create(Component.literal(seaText)));
    }

    /** Someone changed what would exist: a new preview is requested once the changes settle. */
    void changed() {
        // Only stamps the time; tick issues the request once SETTLE_MS has passed with no further
        // edit.
        changedAt = System.currentTimeMillis();
        updateDone();
    }

    @Override
    public void tick() {
        // Each new edit pushes changedAt forward, so the request waits until edits stop for
        // SETTLE_MS.
        if (changedAt >= 0 && System.currentTimeMillis() - changedAt >= SETTLE_MS) {
            requestPreview();
        }
    }

    private void requestPreview() {
        // Cleared first, so a pending change stops counting even when nothing is requested below.
        changedAt = -1;
        // With no continent on, no request is made and the map keeps its last picture while
        // drawMap says "No continents".
        if (previews == null || entries.stream().noneMatch(e -> e.on)) {
            return;
        }
        // request returns the generation number that pump uses to tell the newest replies from
        // older ones.
        requested = previews.request(settings().apply(base), seed, scale);
    }

    private void pump() {
        if (previews == null) {
            return;
        }
        // Drains every queued reply each frame, not one per frame.
        for (Object r; (r = previews.poll()) != null;) {
            switch (r) {
                // A layout of the newest request resets all map state: painted keys, owner grid,
                // measurements and pixels. Layouts of older requests fall to the default case and
                // are ignored.
                case ContinentPreviews.Layout l when l.generation() == requested -> {
                layout = l;
                failure = null;
                drawn.clear();
                java.util.Arrays.fill(owner, 0);
                landAcross = Double.NaN;
                coastToCoast = l.sea();
                map.getPixels().fillRect(0, 0, ContinentPreviews.MAP_PX, ContinentPreviews.MAP_PX, SEA);
                mapDirty = true;
                updateTooltips();
                }
                // Thumbs are accepted only for the layout currently shown, so thumbs of an older
                // layout still arriving are dropped.
                case ContinentPreviews.Thumb t when (layout != null && t.generation() == layout.generation()) -> paint(t);
                // Failures of older requests are ignored, as is a failure that arrives after a
                // newer request.
                case ContinentPreviews.Failed f when f.generation() == requested -> failure = f.message();
                default -> {}
            }
        }
        // One upload after all replies, however many thumbs arrived.
        if (mapDirty) {
            map.upload();
            mapDirty = false;
        }
    }

    private static long key(Native.Placed p) {
        // Packs i into the high 32 bits and j into the low ones; the mask stops a negative j from
        // sign-extending over i: i = 1, j = -1 gives 0x00000001FFFFFFFF.
        return ((long) p.i() << 32) | (p.j() & 0xffffffffL);
    }

    /**
     * One finished continent, in: its real shape is filled as it arrives, each pixel owned by the place painting it, so the claims are known before
     * anything is measured.
     */
    private void paint(ContinentPreviews.Thumb t) {
        NativeImage img = map.getPixels();
        int px = ContinentPreviews.MAP_PX;
        // k is map pixels per world block, and x0, z0 the world position of the map's top-left
        // corner.
        float k = (float) px / layout.span();
        float x0 = layout.cx() - layout.span() / 2f, z0 = layout.cz() - layout.span() / 2f;
        Native.Placed p = t.placed();
        // Made 1-based so 0 in owner can mean sea; indexOf relies on the thumb's Placed equalling
        // the one in the layout.
        int me = layout.placed().indexOf(p) + 1;
        int ax = (int) Math.floor((p.x() - x0) * k), az = (int) Math.floor((p.z() - z0) * k);
        // The continent's square on the map, at least one pixel even when the continent is tiny at
        // this span.
        int side = Math.max(1, Math.round(p.size() * k));
        int w = t.w();
        byte[] rgba = t.rgba();
        for (int y = Math.max(0, az); y < Math.min(px, az + side); y++) {
            // Nearest-neighbour sampling into the thumb: with w = 64 and side 32, map row 10 of
            // the square reads thumb row 20; min keeps u and v within the thumb.
            int v = Math.min(w - 1, (y - az) * w / side);
            for (int x = Math.max(0, ax); x < Math.min(px, ax + side); x++) {
                int u = Math.min(w - 1, (x - ax) * w / side);
                int o = 4 * (v * w + u);
                int r = rgba[o] & 255, g = rgba[o + 1] & 255, b = rgba[o + 2] & 255;
                // A thumb pixel counts as sea when its colour passes this test.
                boolean sea = r == 44 && g <= 84 && b >= 128;
                int i = y * px + x;
                // Sea from one continent's square never paints over land another continent already
                // claimed, so overlapping squares keep each other's coasts.
                if (sea && owner[i] != 0) {
                    continue;
                }
                img.setPixel(x, y, 0xFF000000 | (r << 16) | (g << 8) | b);
                // The pixel belongs to this continent when it is land, and goes back to sea (0)
                // otherwise.
                owner[i] = sea ? 0 : me;
            }
        }
        drawn.add(key(p));
        mapDirty = true;
        // Only when every placed continent has been painted, since a pixel's owner can still
        // change until then.
        if (drawn.size() == layout.placed().size()) {
            measure();
        }
    }

    /** The land measured once everything is on the map: the continent itself, not the box it was drawn in. */
    private void measure() {
        int n = ContinentPreviews.MAP_PX;
        int count = layout.placed().size();
        // World blocks per map pixel.
        double px = (double) layout.span() / n;
        int[] x0 = new int[count], z0 = new int[count], x1 = new int[count], z1 = new int[count];
        java.util.Arrays.fill(x0, Integer.MAX_VALUE);
        java.util.Arrays.fill(z0, Integer.MAX_VALUE);
        java.util.Arrays.fill(x1, -1);
        java.util.Arrays.fill(z1, -1);
        // Bounding box of each continent's own pixels, taken over the whole owner grid.
        for (int i = 0; i < n * n; i++) {
            int o = owner[i] - 1;
            if (o >= 0) {
                x0[o] = Math.min(x0[o], i % n);
                x1[o] = Math.max(x1[o], i % n);
                z0[o] = Math.min(z0[o], i / n);
                z1[o] = Math.max(z1[o], i / n);
            }
        }
        List<Double> across = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            Native.Placed p = layout.placed().get(k);
            // The continent's square in map pixels: left, top and side.
            float[] sq = { (p.x() - (layout.cx() - layout.span() / 2f)) / (float) px, (p.z() - (layout.cz() - layout.span() / 2f)) / (float) px,
                    p.size() / (float) px };
            // Only continents whose whole square lies on the map are measured, since a clipped one
            // would look smaller than it is.
            boolean whole = sq[0] >= 0 && sq[1] >= 0 && sq[0] + sq[2] <= n && sq[1] + sq[2] <= n;
            if (whole && x1[k] >= 0) {
                // Larger side of the land's box, plus one pixel, in blocks: x 10..49 and z 12..41
                // at 40 blocks per pixel give (39 + 1) × 40 = 1600.
                across.add((Math.max(x1[k] - x0[k], z1[k] - z0[k]) + 1) * px);
            }
        }
        // NaN when no continent was whole on the map, which leaves the note at "Measuring the
        // land…".
        landAcross = median(across);
    }

    private static double median(List<Double> v) {
        if (v.isEmpty()) {
            return Double.NaN;
        }
        List<Double> s = new ArrayList<>(v);
        s.sort(Double::compare);
        // Takes the element at size / 2 of the sorted copy, so for two values it is the larger.
        return s.get(s.size() / 2);
    }

    // --- drawing ---

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractRenderState(g, mx, my, pt);
        // Run before drawing so replies that arrived since the last frame show in this one.
        pump();

        g.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);

        drawMap(g, mx, my);
        drawNotes(g);
        drawList(g, mx, my);
    }

    /** World coordinates to screen pixels on the map rectangle. */
    private int[] onMap(float x, float z, float side) {
        // The inverse of placedAt's mapping; the side is at least one pixel.
        float k = (float) mapSide / layout.span();
        float x0 = layout.cx() - layout.span() / 2f, z0 = layout.cz() - layout.span() / 2f;
        int sx = mapX + Math.round((x - x0) * k), sz = mapY + Math.round((z - z0) * k);
        return new int[] { sx, sz, Math.max(1, Math.round(side * k)) };
    }

    private void drawMap(GuiGraphicsExtractor g, int mx, int my) {
        // A one-pixel black frame around the map square.
        g.fill(mapX - 1, mapY - 1, mapX + mapSide + 1, mapY + mapSide + 1, 0xFF000000);
        // Without previews the square shows why, and nothing else is drawn there.
        if (previews == null) {
            g.fill(mapX, mapY, mapX + mapSide, mapY + mapSide, 0xFF202020);
            g.textWithWordWrap(font, Component.literal(Native.problem() != null
                    ? "No map."
                    : "No preview: the SRTG generator couldn't be loaded here. " + (libError == null ? "" : libError)),
                    mapX + 6, mapY + 6, mapSide - 12,
                    0xFFFF8080);
            return;
        }
        // The whole texture, stretched to mapSide.
        g.blit(MAP, mapX, mapY, mapX + mapSide, mapY + mapSide, 0f, 1f, 0f, 1f);
        Entry hovered = null;
        if (layout != null) {
            // Clips the markers of continents that reach past the map's edges.
            g.enableScissor(mapX, mapY, mapX + mapSide, mapY + mapSide);
            for (Native.Placed p : layout.placed()) {
                int[] r = onMap(p.x(), p.z(), p.size());
                // A continent not yet painted shows as a faint square.
                if (!drawn.contains(key(p))) {
                    int inset = r[2] / 6;
                    g.fill(r[0] + inset, r[1] + inset, r[0] + r[2] - inset, r[1] + r[2] - inset, 0x40FFFFFF);
                }
                // The continent at grid position (0, 0) is the one the player starts on.
                if (p.i() == 0 && p.j() == 0) {
                    // You start here: outlined rather than marked.
                    g.outline(r[0], r[1], r[2], r[2], 0xB0FFFFFF);
                }
            }
            g.disableScissor();
            drawScaleBar(g);

            if (mx >= mapX && mx < mapX + mapSide && my >= mapY && my < mapY + mapSide) {
                Native.Placed p = placedAt(mx, my);
                // recipe() is checked against the entry count before indexing entries.
                if (p != null && p.recipe() < entries.size()) {
                    hovered = entries.get(p.recipe());
                    List<Component> lines = new ArrayList<>();
                    lines.add(Component.literal(hovered.name));
                    lines.add(Component.literal("About " + km(p.size()) + " across, with its coasts").withColor(0xFFB8B8B8));
                    if (p.i() == 0 && p.j() == 0) {
                        lines.add(Component.literal("Where you start (outlined)").withColor(0xFFB8B8B8));
                    }
                    // The same click opens the same screen from the list too.
                    lines.add(Component.literal("Click for pictures and more").withColor(0xFF80C0FF));
                    g.setComponentTooltipForNextFrame(font, lines, mx, my);
                }
            }
        }
        // The finished chart sits unmoving, which is how a stale one looks: say whenever it is waiting on,
        // or catching up with, what the list now says.
        boolean charting = layout == null || changedAt >= 0 || layout.generation() != requested || drawn.size() < layout.placed().size();

        // Only one message shows: a failure first, then no continents, then the charting notice.
        if (failure != null) {
            g.textWithWordWrap(font, Component.literal(failure), mapX + 4, mapY + mapSide / 2 - 10, mapSide - 8, 0xFFFF8080);
        }
        else if (entries.stream().noneMatch(e -> e.on)) {
            g.centeredText(font, "No continents", mapX + mapSide / 2, mapY + mapSide / 2 - 4, 0xFFFF8080);
        }
        else if (charting) {
            g.text(font, "Charting…", mapX + mapSide - 4 - font.width("Charting…"), mapY + mapSide - 12, 0xFFE0E0E0);
        }
    }

    /** The continent under a screen pixel, the one with the nearest centre if several overlap there. */
    private Native.Placed placedAt(int mx, int my) {
        // The pixel's centre is mapped to world blocks; squares are half-open, so a point on a
        // shared edge belongs to the square that starts there.
        float k = (float) layout.span() / mapSide;
        float wx = layout.cx() - layout.span() / 2f + (mx - mapX + 0.5f) * k;
        float wz = layout.cz() - layout.span() / 2f + (my - mapY + 0.5f) * k;
        Native.Placed best = null;
        float bestD = Float.MAX_VALUE;
        for (Native.Placed p : layout.placed()) {
            if (wx < p.x() || wz < p.z() || wx >= p.x() + p.size() || wz >= p.z() + p.size()) {
                continue;
            }
            float dx = wx - (p.x() + p.size() / 2f), dz = wz - (p.z() + p.size() / 2f);
            float d = dx * dx + dz * dz;
            if (d < bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    /** A ruler in metres: the longest step no more than 0.3 of the map's span. */
    private void drawScaleBar(GuiGraphicsExtractor g) {
        // Picks the longest step no longer than 30% of the span: a 20000-block span allows 6000,
        // so 5000, drawn across a quarter of the map and labelled "5 km".
        int[] steps = { 250, 500, 1000, 2000, 5000, 10000, 20000, 50000 };
        int len = steps[0];
        for (int s : steps) {
            if (s <= 0.3f * layout.span()) {
                len = s;
            }
        }
        int px = Math.round((float) len / layout.span() * mapSide);
        int x0 = mapX + 5, y = mapY + mapSide - 6;
        g.fill(x0, y, x0 + px + 1, y + 2, 0xC0000000);
        g.fill(x0 - 1, y - 1, x0 + px, y + 1, 0xFFFFFFFF);
        g.fill(x0 - 1, y - 4, x0, y + 1, 0xFFFFFFFF);
        g.fill(x0 + px - 1, y - 4, x0 + px, y + 1, 0xFFFFFFFF);
        g.text(font, len >= 1000 ? (len / 1000) + " km" : len + " m", x0 + 2, y - 11, 0xFFFFFFFF);
    }

    // The map and its sliders, named in the world's own units: km across, and time on foot or in a boat.
    private void drawNotes(GuiGraphicsExtractor g) {
        if (layout == null) {
            return;
        }
        // Notes are drawn dim while an edit is settling or the shown layout is not the latest
        // request.
        int colour = changedAt < 0 && layout.generation() == requested ? 0xFFC8C8C8 : 0xFF808080;
        // Walking time over the measured width: 1600 blocks / 4.317 = 371 seconds, shown as "6
        // min".
        note(g, Double.isNaN(landAcross) ? "Measuring the land…"
                : "~" + km(landAcross) + " across: " + minutes(landAcross / WALK) + " on foot", noteY1, colour);
        String sea = Double.isNaN(coastToCoast) ? "Measuring the sea…" : "~" + distance(coastToCoast) + " coast to coast";
        // The boat time is shown only when it fits.
        String boat = Double.isNaN(coastToCoast) ? sea : sea + ": " + minutes(coastToCoast / BOAT) + " by boat";
        // The longer text is used only when it fits the left column; single mode has no sea to
        // cross.
        note(g, oneContinent ? "Alone in an endless sea" : (font.width(boat) <= leftW ? boat : sea), noteY2, colour);
    }

    /** A note centred under the slider it describes, cut to fit. */
    private void note(GuiGraphicsExtractor g, String text, int y, int colour) {
        // Text too wide is cut at the column width, without an ellipsis.
        String s = font.width(text) <= leftW ? text : font.plainSubstrByWidth(text, leftW);
        g.text(font, s, PAD + (leftW - font.width(s)) / 2, y, colour);
    }

    // The list: each row a checkbox, the continent's picture and name, and a button cycling its rate.
    private void drawList(GuiGraphicsExtractor g, int mx, int my) {
        // The header shows the one continent in single mode, or a count with All and None links
        // otherwise.
        long on = entries.stream().filter(e -> e.on).count();
        if (oneContinent) {
            String one = entries.stream().filter(e -> e.on).map(e -> e.name).findFirst().orElse("none");
            g.text(font, "The continent: " + one, listX, listY - 11, on == 0 ? 0xFFFF8080 : 0xFFFFFFFF);
        }
        else {
            g.text(font, "Continent types: " + on + " of " + entries.size(), listX, listY - 11, on == 0 ? 0xFFFF8080 : 0xFFFFFFFF);
            // All and None are right-aligned; mouseClicked repeats the same arithmetic to find
            // them.
            int allX = listX + listW - font.width("All  None");
            int noneX = allX + font.width("All  ");
            boolean overHeader = my >= listY - 12 && my < listY - 1;
            g.text(font, "All", allX, listY - 11,
                    overHeader && mx >= allX && mx < allX + font.width("All") ? 0xFFFFFF80 : 0xFF80C0FF);
            g.text(font, "None", noneX, listY - 11,
                    overHeader && mx >= noneX && mx < noneX + font.width("None") ? 0xFFFFFF80 : 0xFF80C0FF);
        }
        g.fill(listX, listY, listX + listW, listY + listH, 0x60000000);
        if (entries.isEmpty() && Native.problem() != null) {
            g.textWithWordWrap(font, Component.literal(Native.problem()), listX + 6, listY + 6, listW - 12, 0xFFFF8080);
            return;
        }
        g.enableScissor(listX, listY, listX + listW, listY + listH);
        boolean inList = mx >= listX && mx < listX + listW && my >= listY && my < listY + listH;
        Entry tipEntry = null;
        int tipPart = -1;
        for (Entry e : entries) {
            // Row position from the entry's index and the scroll offset.
            int y = listY + e.index * ROW - (int) scroll;
            // Rows wholly outside the list are skipped; partial ones are drawn and clipped by the
            // scissor.
            if (y + ROW <= listY || y >= listY + listH) {
                continue;
            }
            boolean hover = inList && my >= y && my < y + ROW;
            // Only the hovered row computes which part the pointer is on; the others draw
            // unhighlighted.
            int part = hover ? part(mx) : -1;
            if (hover) {
                g.fill(listX, y, listX + listW, y + ROW, 0x28FFFFFF);
                tipEntry = e;
                tipPart = part;
            }
            // Vanilla's own checkbox, its ticked form once the continent is on.
            int cbx = listX + 4, cby = y + 6;
            g.blitSprite(RenderPipelines.GUI_TEXTURED,
                    e.on ? (part == 0 ? CHECKBOX_SELECTED_HIGHLIGHTED : CHECKBOX_SELECTED) : (part == 0 ? CHECKBOX_HIGHLIGHTED : CHECKBOX),
                    cbx, cby, 12, 12);
            // The continent's own picture, when one comes with the pack.
            int px = cbx + 16, pw = 36, ph = 20;
            List<Identifier> shots = e.shots(minecraft);
            // The row shows the first of the continent's pictures, or the sea colour when there is
            // none.
            Identifier picture = shots.isEmpty() ? null : ContinentShots.texture(minecraft, shots.get(0), true);
            if (picture == null) {
                g.fill(px, y + 2, px + pw, y + 2 + ph, SEA);
            }
            else {
                g.blit(picture, px, y + 2, px + pw, y + 2 + ph, 0f, 1f, 0f, 1f);
            }
            // Off looks off.
            if (!e.on) {
                g.fill(px, y + 2, px + pw, y + 2 + ph, 0xA0000000);
            }
            // Its name, cut short to fit before the start mark and the rate button.
            boolean start = !oneContinent && e.name.equals(spawnOn);
            int nx = px + pw + 5, rx = listX + listW - 10 - RATE_W;
            // The name ends before the rate button, leaving room for the Start mark when shown;
            // single mode has no button, so the name can run to the edge.
            int end = oneContinent ? (listX + listW - 10) : (rx - 4 - (start ? font.width("Start") + 6 : 0));
            int nameW = end - nx;
            // Too long a name is cut to leave room for the ellipsis.
            String name = font.width(e.name) <= nameW ? e.name : font.plainSubstrByWidth(e.name, nameW - font.width("…")) + "…";
            g.text(font, name, nx, y + 8, !e.on ? 0xFF808080 : (part == 1 ? 0xFFFFFF80 : 0xFFFFFFFF));
            if (start) {
                g.text(font, "Start", rx - 4 - font.width("Start"), y + 8, 0xFFFFD27F);
            }
            // Its rate, a label button sitting in the row (and greyed once off).
            if (!oneContinent) {
                int ry = y + 5;
                g.blitSprite(RenderPipelines.GUI_TEXTURED, !e.on ? BUTTON_DISABLED : (part == 2 ? BUTTON_HIGHLIGHTED : BUTTON), rx, ry, RATE_W, 14);
                g.centeredText(font, RATE_NAMES[e.rate], rx + RATE_W / 2, ry + 3, e.on ? 0xFFFFFFFF : 0xFFA0A0A0);
            }
        }
        g.disableScissor();
        // A scrollbar, present only when the rows do not fit.
        int max = maxScroll();
        if (max > 0) {
            int track = listX + listW - 4;
            // Thumb height in proportion to the visible share, at least 12: listH 400 of 720
            // pixels of content gives 222.
            int thumbH = Math.max(12, listH * listH / (entries.size() * ROW));
            // The thumb moves from the top to listH - thumbH as scroll goes from 0 to its maximum.
            int thumbY = listY + (int) ((listH - thumbH) * (scroll / max));
            g.fill(track, listY, track + 4, listY + listH, 0x60000000);
            g.fill(track, thumbY, track + 4, thumbY + thumbH, 0xFFC0C0C0);
        }
        if (tipEntry != null) {
            // Each part of the row names what a click on it does.
            List<FormattedCharSequence> tip = new ArrayList<>();
            int w = Math.min(220, width / 2);
            // Part 0 describes the checkbox, part 2 the rate, and anything else the continent
            // itself.
            switch (tipPart) {
            case 0 -> tip.addAll(font.split(Component.literal(oneContinent
                    ? (tipEntry.on ? "The world's one continent" : "Click to make " + tipEntry.name + " the world's one continent")
                    : (tipEntry.on ? "In this world: click to leave " + tipEntry.name + " out"
                            : "Left out: click to have " + tipEntry.name + " in this world")),
                    w));
            case 2 -> tip.addAll(font.split(Component.literal("How often " + tipEntry.name + " turns up: "
                    + RATE_NAMES[tipEntry.rate].toLowerCase(java.util.Locale.ROOT) + rateNote(tipEntry.rate)
                    + ". Click for more often, right-click for less."), w));
            default -> {
                tip.add(Component.literal(tipEntry.name).getVisualOrderText());
                if (!tipEntry.description.isEmpty()) {
                    tip.addAll(font.split(Component.literal(tipEntry.description).withColor(0xFFC8C8C8), w));
                }
                if (!oneContinent && tipEntry.name.equals(spawnOn)) {
                    tip.add(Component.literal("You start on one of these").withColor(0xFFFFD27F).getVisualOrderText());
                }
                tip.add(Component.literal("Click for pictures, plants, animals and more").withColor(0xFF80C0FF).getVisualOrderText());
            }
            }
            g.setTooltipForNextFrame(font, tip, mx, my);
        }
    }

    /** Which part of a row the pointer is over: the checkbox, the name, or the rate. */
    private int part(double x) {
        // The first 18 pixels are the checkbox; the rate area exists only for the infinite world,
        // and everything else opens the continent.
        if (x < listX + 18) {
            return 0;
        }
        int rx = listX + listW - 10 - RATE_W;
        return (!oneContinent && x >= rx && x < rx + RATE_W) ? 2 : 1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Widgets such as the sliders and buttons get the click first.
        if (super.mouseClicked(event, doubled)) {
            return true;
        }
        double mx = event.x(), my = event.y();

        // The list's header: All turns every continent on, None turns them all off, the start included.
        if (!oneContinent && my >= listY - 12 && my < listY - 1) {
            // Same positions as drawList uses for the All and None links.
            int allX = listX + listW - font.width("All  None");
            int noneX = allX + font.width("All  ");
            if (mx >= allX && mx < allX + font.width("All")) {
                entries.forEach(e -> e.on = true);
                click();
                changed();
                return true;
            }
            if (mx >= noneX && mx < noneX + font.width("None")) {
                entries.forEach(e -> e.on = false);
                // None also clears the start continent, since it can no longer be on.
                spawnOn = null;
                click();
                changed();
                return true;
            }
        }
        // The list: which row, and which part of it.
        if (mx >= listX && mx < listX + listW && my >= listY && my < listY + listH) {
            // Row from the scrolled y; this relies on each entry's index matching its position.
            int k = (int) ((my - listY + scroll) / ROW);
            if (k >= 0 && k < entries.size()) {
                Entry e = entries.get(k);
                switch (part(mx)) {
                case 0 -> toggle(e);
                // Button 1, the right button, steps the rate down; any other button steps it up.
                case 2 -> cycleRate(e, event.button() == 1 ? -1 : 1);
                default -> openDetail(e);
                }
                // The sound plays after any of the three actions.
                click();
                return true;
            }
        }
        // A click on a continent on the map opens it too.
        if (layout != null && mx >= mapX && mx < mapX + mapSide && my >= mapY && my < mapY + mapSide) {
            // The map takes clicks only once a layout is shown.
            Native.Placed p = placedAt((int) mx, (int) my);
            if (p != null && p.recipe() < entries.size()) {
                click();
                openDetail(entries.get(p.recipe()));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (mx >= listX && mx < listX + listW && my >= listY && my < listY + listH) {
            // One wheel notch moves by a row, clamped to the list's range.
            scroll = Math.clamp(scroll - sy * ROW, 0, maxScroll());
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    /** The checkbox: with a single continent, ticking one makes it the only one; otherwise it turns that continent on or off. */
    void toggle(Entry e) {
        if (oneContinent) {
            // In single mode ticking a continent makes it the only one, and ticking the one
            // already on keeps it on.
            entries.forEach(x -> x.on = x == e);
        }
        else {
            e.on = !e.on;
            // Turning the start continent off also clears the start.
            if (!e.on && e.name.equals(spawnOn)) {
                spawnOn = null;
            }
        }
        changed();
    }

    void cycleRate(Entry e, int step) {
        if (oneContinent) {
            return; // a single continent has no rate
        }
        // A first click on a continent that is off only turns it on, at the rate it had.
        if (!e.on) {
            e.on = true;
        }
        else {
            // floorMod wraps both ways: rate 0 stepping down gives 4, rate 4 stepping up gives 0.
            e.rate = Math.floorMod(e.rate + step, RATES.length);
        }
        changed();
    }

    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    void openDetail(Entry e) {
        minecraft.gui.setScreen(new ContinentDetailScreen(this, e));
    }

    @Override
    public void onClose() {
        // Escape and other closes count as Cancel.
        finish(false);
    }

    void finish(boolean apply) {
        // Settings are written only for Done, and only when the generator loaded.
        if (apply && base != null) {
            ContinentsSettings s = settings();
            // The overworld's generator is replaced by one that carries these settings.
            parent.getUiState().updateDimensions((registries, dims) -> withSettings(dims, s));
            // A blank Create World seed means random: make the preview's shape the world's shape.
            if (randomSeed) {
                // Makes the world use the seed the preview was drawn with.
                parent.getUiState().setSeed(Long.toString(seed));
            }
        }
        if (previews != null) {
            // Closed on every exit, Done or Cancel, since a new visit builds new previews.
            previews.close();
        }
        TextureManager textures = minecraft.getTextureManager();
        if (map != null) {
            // Released and dropped so no texture outlives the visit.
            textures.release(MAP);
            map = null;
        } // its pixels free with it
        ContinentShots.releaseAll(minecraft);
        minecraft.gui.setScreen(parent);
    }

    /** The overworld dimension rebuilt around the carried settings, same generator and biome source. */
    private static WorldDimensions withSettings(WorldDimensions dims, ContinentsSettings s) {
        // Only a ContinentsChunkGenerator with an overworld stem is replaced; any other setup is
        // returned unchanged.
        ChunkGenerator g = dims.overworld();
        Optional<LevelStem> stem = dims.get(LevelStem.OVERWORLD);
        if (g instanceof ContinentsChunkGenerator && !stem.isEmpty()) {
            // The new generator keeps the old one's biome source, and the stem its dimension type.
            return new WorldDimensions(WorldDimensions.withOverworld(
                    dims.dimensions(), stem.get().type(),
                    new ContinentsChunkGenerator(g.getBiomeSource(), Optional.of(s))));
        }
        return dims;
    }

    static int nearestRate(double w) {
        // Starts at Normal; comparing on a log scale treats doubling and halving alike. A weight
        // of 0.7 gives |ln(0.7/0.5)| = 0.34 against |ln(1/0.7)| = 0.36, so Uncommon; ties keep the
        // lower index because of the strict comparison.
        int best = 2;
        double bestD = Double.MAX_VALUE;
        for (int k = 0; k < RATES.length; k++) {
            double d = Math.abs(Math.log(w / RATES[k]));
            if (d < bestD) {
                best = k;
                bestD = d;
            }
        }
        return best;
    }

    /** The multiple of the normal rate behind a rate, in words. */
    static String rateNote(int rate) {
        // Normal, index 2, needs no note.
        return switch (rate) {
        case 0 -> " (a quarter as often as normal)";
        case 1 -> " (half as often as normal)";
        case 3 -> " (twice as often as normal)";
        case 4 -> " (four times as often as normal)";
        default -> "";
        };
    }

    /** The slug the pack names a continent's pictures by ("Mangrove Thicket" -> "mangrove_thicket"). */
    static String slug(String name) {
        // Accents are stripped by decomposing and removing combining marks, runs of other
        // characters become one underscore, and underscores at either end go: "Île-de-Pins"
        // becomes "ile_de_pins".
        String plain = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
    }

    static String km(double blocks) {
        double k = blocks / 1000;
        // One decimal below 9.95 km, whole km above: 8192 blocks gives "8.2 km", 12400 gives "12
        // km". The threshold keeps values that would print as "10.0" in the whole-km form.
        return k < 9.95 ? String.format(java.util.Locale.ROOT, "%.1f km", k) : Math.round(k) + " km";
    }

    /** A distance in metres rounded to tens below 950 blocks, in km above. */
    static String distance(double blocks) {
        // 437 blocks gives "440 m"; 1500 gives "1.5 km".
        return blocks < 950 ? (Math.round(blocks / 10) * 10) + " m" : km(blocks);
    }

    /** A duration in whole minutes, or hours and what is left of them. */
    static String minutes(double seconds) {
        double m = seconds / 60;
        if (m < 1) {
            return "under a minute";
        }
        // Up to 59.5 minutes prints rounded minutes; from there on, hours and leftover minutes.
        if (m < 59.5) {
            return Math.round(m) + " min";
        }
        long h = (long) (m / 60);
        long r = Math.round(m - 60 * h);
        // A remainder that rounds to 60 becomes the next hour: 119.7 minutes gives "2 h", while
        // 125.7 gives "2 h 6 min".
        return r == 60 ? (h + 1) + " h" : h + " h" + (r > 0 ? " " + r + " min" : "");
    }

    /** An SRTG structure kind, carrying the continents that host it and its picture. */
    static final class Kind extends ChoiceListScreen.Row {
        final List<String> continents;

        Kind(String id, String name, String blurb, List<String> continents) {
            // The row's note lists the host continents, its tip adds them on an "On:" line after
            // the blurb, and every kind starts on.
            super(id, name, String.join(", ", continents),
                    blurb + (continents.isEmpty() ? "" : "\nOn: " + String.join(", ", continents)), true);
            this.continents = continents;
            // The picture is used when the resources have one for this kind.
            Identifier picture = Identifier.fromNamespaceAndPath("melvalor", "textures/gui/structures/" + id + ".png");
            // Only a picture present in the resources is attached to the row.
            if (Minecraft.getInstance().getResourceManager().getResource(picture).isPresent()) {
                thumb = picture;
            }
        }
    }

    /**
     * A plant or an animal of one continent: the catalogue's name, and the base its rate multiplies. A row's value is {@code base} times the
     * rate's multiple.
     */
    static final class Tuned extends ChoiceListScreen.Row {
        final double base;
        final boolean native_;

        Tuned(String id, String name, String note, String tip, double base, boolean native_) {
            // A native plant or animal starts on and an added one off, both at the rate left by
            // the Row constructor.
            super(id, name, note, tip, native_);
            this.base = base;
            this.native_ = native_;
        }

        /**
         * What the settings record answers for this row: none while it is as the continent naturally has it, else its weight times its base.
         */
        Double chosen() {
            // A native row is at its default only when on at Normal; an added row only while off.
            boolean atDefault = native_ ? (on && rate == 2) : !on;
            // The stored value is absolute: base 0.02 at Common (2.0) gives 0.04, and an added row
            // at Normal stores its base.
            return atDefault ? null : weight() * base;
        }

        /** Reads a saved value back into on and rate. */
        void take(double value) {
            on = value > 0;
            if (on) {
                // Divides by base to recover the multiple: 0.04 over a base of 0.02 is 2.0, so
                // Common.
                rate = nearestRate(value / base);
            }
        }
    }

    static final class Entry {
        final int index;
        final String name;
        final String description;
        final String slug;
        final float sizeLo, sizeHi; // blocks
        boolean on;
        int rate; // index into RATES

        private List<Identifier> shots;

        final Map<String, Double> plants = new LinkedHashMap<>();
        final Map<String, Double> animals = new LinkedHashMap<>();

        List<ChoiceListScreen.Row> plantRows, animalRows;

        Entry(int index, String name, String description, float sizeLo, float sizeHi, double weight) {
            this.index = index;
            this.name = name;
            this.description = description;
            this.sizeLo = sizeLo;
            this.sizeHi = sizeHi;
            // Worked out once; Entry.shots looks pictures up by it.
            this.slug = CustomizeContinentsScreen.slug(name);
            // A weight of 0 starts the continent off at Normal, so turning it on later gives the
            // plain rate.
            this.on = weight > 0;
            this.rate = nearestRate(weight > 0 ? weight : 1.0);
        }

        double weight() {
            // The weight settings() sends: the rate's multiple when on, 0.0 when off.
            return on ? RATES[rate] : 0.0;
        }

        /** The continent's pictures, looked up once. */
        List<Identifier> shots(Minecraft mc) {
            if (shots == null) {
                // Looked up once per entry and kept, since drawList asks for it every frame.
                shots = ContinentShots.of(mc, slug, MAX_SHOTS);
            }
            return shots;
        }
    }

    /** Continent size as a multiple, in SCALE_STEP steps. */
    private final class ScaleSlider extends AbstractSliderButton {
        ScaleSlider(int x, int y, int w) {
            // The slider's starting position as a fraction of the scale range.
            super(x, y, w, 20, Component.empty(), (scale - SCALE_MIN) / (SCALE_MAX - SCALE_MIN));
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.literal("Continent size: ×" + String.format(java.util.Locale.ROOT, "%.2f", scale)));
        }

        @Override
        protected void applyValue() {
            // Maps the position to a scale, snaps it to SCALE_STEP, then rounds to hundredths to
            // drop floating error: a position of 0.2 gives 0.8.
            double v = SCALE_MIN + value * (SCALE_MAX - SCALE_MIN);
            v = Math.round(v / SCALE_STEP) * SCALE_STEP;
            v = Math.round(v * 100) / 100.0;
            // changed() fires only when the snapped value differs, so small drags within one step
            // request nothing.
            if (v != scale) {
                scale = v;
                changed();
            }
        }
    }

    /** The ocean gap between continents, stepping through OCEAN_KM. */
    private final class DistanceSlider extends AbstractSliderButton {
        private static int nearestStep(double km) {
            int best = 0;
            for (int k = 0; k < OCEAN_KM.length; k++) {
                // Strict comparison keeps the earlier step on ties: 2.2 km picks 2 km.
                if (Math.abs(OCEAN_KM[k] - km) < Math.abs(OCEAN_KM[best] - km)) {
                    best = k;
                }
            }
            return best;
        }

        DistanceSlider(int x, int y, int w) {
            // Positions the slider at the step nearest the current gap, so a stored value between
            // steps shows at its nearest one.
            super(x, y, w, 20, Component.empty(), (double) nearestStep(oceanKm) / (OCEAN_KM.length - 1));
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Under 1 km in metres, whole km without decimals: 0.5 gives "500 m", 2.0 gives "2
            // km", 1.5 gives "1.5 km".
            setMessage(Component.literal("Continent spacing: " + (oceanKm < 1
                    ? Math.round(oceanKm * 1000) + " m"
                    : (oceanKm == Math.rint(oceanKm) ? String.valueOf((int) oceanKm) : String.valueOf(oceanKm)) + " km")));
        }

        @Override
        protected void applyValue() {
            // The position is rounded to one of the steps: 0.5 × 20 = 10 picks 4 km.
            double km = OCEAN_KM[(int) Math.round(value * (OCEAN_KM.length - 1))];
            if (km != oceanKm) {
                oceanKm = km;
                changed();
            }
        }
    }
}
