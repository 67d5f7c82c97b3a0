package dev.melvalor.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.MobSpawnSettings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps block positions to the spawn lists that apply there, as given by the
 * terrain world's fauna data.
 *
 * <p>Lists are kept in a concurrent cache keyed by the cell key the fauna data
 * reports. Each position first reduces to its chunk, so a chunk's positions
 * share one lookup instead of one each.
 */
public final class Fauna {

	private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

	/**
	 * The spawn categories decided here. Every other category is left to
	 * vanilla or other mods.
	 */
	public static final Set<MobCategory> OURS =
			Set.of(MobCategory.CREATURE, MobCategory.WATER_CREATURE, MobCategory.WATER_AMBIENT,
					MobCategory.AXOLOTLS);

	/** Entity ids the fauna names that the game doesn't have, each warned about once. */
	private static final Set<String> UNKNOWN = ConcurrentHashMap.newKeySet();

	private final TerrainWorld world;
	/**
	 * Packed chunk position to the cell key the fauna data gave for it. A negative key means the
	 * chunk has no cell, and it is cached like any other key.
	 */
	private final Map<Long, Long> keys = new ConcurrentHashMap<>();
	private final Map<Long, Map<MobCategory, WeightedList<MobSpawnSettings.SpawnerData>>> lists = new ConcurrentHashMap<>();
	/** Entity types the fauna data marks as fitting anywhere, per cell key. */
	private final Map<Long, Set<EntityType<?>>> anywhere = new ConcurrentHashMap<>();

	Fauna(TerrainWorld world) {
		this.world = world;
	}

	/** True when the fauna data marks this animal as fitting anywhere in this position's cell. */
	public boolean anywhere(EntityType<?> type, BlockPos pos) {
		long key = key(pos);
		// A negative key never has an entry, so the map is not consulted for it.
		Set<EntityType<?>> s = key < 0 ? null : anywhere.get(key);
		return s != null && s.contains(type);
	}

	/**
	 * The spawn list for an owned category at a block position, or empty when the
	 * category isn't one of {@link #OURS} or the position has no cell key.
	 */
	public Optional<WeightedList<MobSpawnSettings.SpawnerData>> at(MobCategory category, BlockPos pos) {
		if (!OURS.contains(category)) return Optional.empty();
		long key = key(pos);
		if (key < 0) return Optional.empty();
		Map<MobCategory, WeightedList<MobSpawnSettings.SpawnerData>> byCategory = lists.get(key);
		// A position with a cell gets a present list even when its cell names nothing in this
		// category. The empty list then means nothing spawns here, not "defer to vanilla".
		return Optional.of(byCategory == null
				? WeightedList.of()
				: byCategory.getOrDefault(category, WeightedList.of()));
	}

	/** A chunk's cache key, resolving and caching the cell on first touch. */
	private long key(BlockPos pos) {
		// The shift floors toward negative infinity, so x = -1 lands in chunk -1, not 0.
		long chunk = ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4);
		Long key = keys.get(chunk);
		if (key == null) {
			// Two threads may resolve the same chunk at once. Both parse the JSON, and the later
			// put wins with the same key.
			key = load(pos.getX(), pos.getZ());
			// The whole map is dropped rather than evicted piecemeal once it passes the cap. Built
			// lists stay, so a re-touched chunk only re-reads its key.
			if (keys.size() > 65_536) keys.clear();
			keys.put(chunk, key);
		}
		return key;
	}

	/** Builds and caches one cell's lists from the terrain world's JSON. */
	private long load(int x, int z) {
		JsonObject json = JsonParser.parseString(world.fauna(x, z)).getAsJsonObject();
		long key = json.get("key").getAsLong();
		// Lists are built once per cell key. Concurrent builders may both get here, and
		// putIfAbsent keeps whichever finished first.
		if (key >= 0 && !lists.containsKey(key)) {
			Map<MobCategory, WeightedList.Builder<MobSpawnSettings.SpawnerData>> builders = new EnumMap<>(MobCategory.class);
			Set<EntityType<?>> added = new HashSet<>();
			for (JsonElement element : json.getAsJsonArray("spawns")) {
				JsonObject spawn = element.getAsJsonObject();
				String id = spawn.get("entity").getAsString();
				Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(id));
				MobCategory category = category(spawn.get("category").getAsString());
				if (type.isEmpty() || category == null) {
					// Unknown entity or category: skip the entry and warn
					// once per id.
					if (UNKNOWN.add(id)) {
						// The set is static, so an id warns once across all worlds, not once per
						// instance.
						LOGGER.warn("Fauna names an animal the game doesn't have: {} ({})", id, spawn.get("category").getAsString());
					}
					continue;
				}
				int min = spawn.get("min").getAsInt();
				int max = spawn.get("max").getAsInt();
				// A min not below max gives a constant group size of min. For example, min 4 and
				// max 2 always yields 4.
				IntProvider range = min >= max ? ConstantInt.of(min) : UniformInt.of(min, max);
				builders.computeIfAbsent(category, c -> WeightedList.builder())
						.add(new MobSpawnSettings.SpawnerData(type.get(), range),
								spawn.get("weight").getAsInt());
				// An absent "anywhere" field counts as false.
				if (spawn.get("anywhere") != null && spawn.get("anywhere").getAsBoolean()) added.add(type.get());
			}
			Map<MobCategory, WeightedList<MobSpawnSettings.SpawnerData>> built = new EnumMap<>(MobCategory.class);
			builders.forEach((c, b) -> built.put(c, b.build()));
			lists.putIfAbsent(key, built);
			anywhere.putIfAbsent(key, Set.copyOf(added));
		}
		return key;
	}

	/**
	 * Matches by serialized name and returns null when no category has it.
	 */
	private static MobCategory category(String name) {
		for (MobCategory c : MobCategory.values()) {
			if (c.getSerializedName().equals(name)) return c;
		}
		return null;
	}
}
