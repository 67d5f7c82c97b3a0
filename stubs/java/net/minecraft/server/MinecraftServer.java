// Stand-in for Minecraft's MinecraftServer: loads the world's data and preset, makes its levels and spawn, ticks (running the tasks handed to it), lets players join, stops.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.storage.LevelResource;

import static net.minecraft.world.level.levelgen.structure.placement.AbstractSpreadingStructurePlacement.FrequencyReductionMethod.DEFAULT;

public class MinecraftServer {
    /** Chunks this far from the spawn chunk are generated before the server runs. */
    public static final int SPAWN_RADIUS = 1;

    /* Where a loader's launcher fires its own events from, in the game's order. */
    /** Before the levels are made (the registries and the world's dimensions are in place). */
    public final List<Consumer<MinecraftServer>> onStarting = new ArrayList<>();
    public final List<Consumer<MinecraftServer>> onStopped = new ArrayList<>();
    /** At the start and end of each tick. */
    public final List<Consumer<MinecraftServer>> onStartTick = new ArrayList<>();
    public final List<Consumer<MinecraftServer>> onEndTick = new ArrayList<>();
    public final List<Consumer<ServerPlayer>> onPlayerJoin = new ArrayList<>();
    /** An entity was added to a level (players included). */
    public final List<BiConsumer<Entity, ServerLevel>> onEntityJoin = new ArrayList<>();
    /** A living entity took damage (there is no armour here, so what it took is what it was dealt). */
    public final List<AfterDamage> onAfterDamage = new ArrayList<>();

    public interface AfterDamage { void afterDamage(LivingEntity entity, DamageSource source, float amount); }

    private final Path gameDir;
    private final long seed;
    private final Identifier preset;
    private final RegistryAccess registries;
    /** The dimensions chosen in the Create World screen, or null to take the preset's. */
    private final WorldDimensions dimensions;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(this);

    /** A server for a new or kept world in {@code gameDir/world}, made with the preset. */
    public MinecraftServer(Path gameDir, long seed, Identifier preset) {
        this(gameDir, seed, preset, new RegistryAccess(), null);
    }

    /** A server for a new world as the Create World screen makes it: its data as loaded there, the dimensions chosen. */
    public MinecraftServer(Path gameDir, long seed, RegistryAccess registries, WorldDimensions dimensions) {
        this(gameDir, seed, null, registries, dimensions);
    }

    private MinecraftServer(Path gameDir, long seed, Identifier preset, RegistryAccess registries, WorldDimensions dimensions) {
        this.gameDir = gameDir;
        this.seed = seed;
        this.preset = preset;
        this.registries = registries;
        this.dimensions = dimensions;
    }

    /** Loads the data, fires the starting hooks, makes the levels and generates the chunks around spawn. */
    public void start() {
        Map<ResourceKey<LevelStem>, LevelStem> dims = dimensions != null ? dimensions.dimensions()
                : loadData().lookupOrThrow(Registries.WORLD_PRESET).getOptional(preset)
                        .orElseThrow(() -> new IllegalStateException("No world preset " + preset)).dimensions();
        Registry<LevelStem> stems = registries.lookupOrThrow(Registries.LEVEL_STEM);
        dims.forEach((key, stem) -> {
            if (!stems.containsKey(key.identifier())) Registry.register(stems, key, stem);
        });

        onStarting.forEach(l -> l.accept(this));

        dims.forEach((key, stem) -> {
            ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, key.identifier());
            levels.put(dim, new ServerLevel(this, dim, stem.type().value(), seed, stem.generator(), registries, true));
        });
        ServerLevel overworld = overworld();
        RandomState random = overworld.getChunkSource().randomState();
        ChunkPos origin = overworld.getChunkSource().getGenerator().getOrigin(random);
        ChunkPos.rangeClosed(origin, SPAWN_RADIUS).forEach(c -> overworld.getChunk(c.x(), c.z()));
        int x = origin.getMinBlockX() + 8, z = origin.getMinBlockZ() + 8;
        overworld.setDefaultSpawnPos(new BlockPos(x, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z));
    }

    /** Reads the game's data into the registries: what a new world is made from (the Create World screen reads it too). */
    public RegistryAccess loadData() {
        load(Registries.DIMENSION_TYPE, "dimension_type", DimensionType.DIRECT_CODEC);
        load(Registries.CONFIGURED_FEATURE, "worldgen/configured_feature", ConfiguredFeature.DIRECT_CODEC);
        load(Registries.PLACED_FEATURE, "worldgen/placed_feature", PlacedFeature.DIRECT_CODEC);
        load(Registries.BIOME, "worldgen/biome", Biome.DIRECT_CODEC);
        Registry<Biome> biomes = registries.lookupOrThrow(Registries.BIOME);
        for (ResourceKey<Biome> key : Biomes.ALL)
            if (!biomes.containsKey(key.identifier()))
                Registry.register(biomes, key, new Biome(BiomeGenerationSettings.EMPTY, MobSpawnSettings.EMPTY));
        Registry<StructureSet> sets = registries.lookupOrThrow(Registries.STRUCTURE_SET);
        vanillaSet(sets, "villages", "village_plains", HolderSet.direct(biomes.getOrThrow(Biomes.PLAINS), biomes.getOrThrow(Biomes.SNOWY_PLAINS)),
                new RandomSpreadStructurePlacement(BlockPos.ZERO, DEFAULT, 1f, 1, Optional.empty(), 32, 8, RandomSpreadType.LINEAR));
        vanillaSet(sets, "igloos", "igloo", HolderSet.direct(biomes.getOrThrow(Biomes.SNOWY_PLAINS)),
                new RandomSpreadStructurePlacement(BlockPos.ZERO, DEFAULT, 1f, 4, Optional.empty(), 32, 8, RandomSpreadType.LINEAR));
        vanillaSet(sets, "desert_pyramids", "desert_pyramid", HolderSet.direct(),
                new RandomSpreadStructurePlacement(BlockPos.ZERO, DEFAULT, 1f, 2, Optional.empty(), 32, 8, RandomSpreadType.LINEAR));
        vanillaSet(sets, "strongholds", "stronghold", HolderSet.direct(biomes.getOrThrow(Biomes.PLAINS), biomes.getOrThrow(Biomes.FOREST)),
                new ConcentricRingsStructurePlacement(BlockPos.ZERO, DEFAULT, 1f, 3, Optional.empty(), 32, 3, 128, HolderSet.direct()));
        load(Registries.WORLD_PRESET, "worldgen/world_preset", WorldPreset.DIRECT_CODEC);
        return registries;
    }

    /** A few of the game's own structure sets, each of one registered structure that comes in those biomes (and isn't built). */
    private void vanillaSet(Registry<StructureSet> sets, String name, String structureName, HolderSet<Biome> biomes,
            StructurePlacement placement) {
        Registry<Structure> structures = registries.lookupOrThrow(Registries.STRUCTURE);
        Structure structure = Registry.register(structures, Identifier.withDefaultNamespace(structureName),
                new Structure(biomes, GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE));
        Registry.register(sets, Identifier.withDefaultNamespace(name),
                new StructureSet(List.of(new StructureSet.StructureSelectionEntry(structures.wrapAsHolder(structure), 1)), placement));
    }

    /**
     * Decodes every data/<ns>/<dir>/<path>.json into the registry as ns:path: those on the class path, then those of
     * the world's data packs (world/datapacks/<pack>/data), a later file of the same name replacing an earlier one.
     */
    private <T> void load(ResourceKey<Registry<T>> key, String dir, Codec<T> codec) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registries);
        Map<Identifier, Path> files = new LinkedHashMap<>();
        try {
            List<Path> roots = new ArrayList<>();
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) roots.add(root(url));
            Path packs = getWorldPath(LevelResource.ROOT).resolve("datapacks");
            if (Files.isDirectory(packs))
                try (Stream<Path> list = Files.list(packs)) {
                    list.sorted().map(p -> p.resolve("data")).filter(Files::isDirectory).forEach(roots::add);
                }
            for (Path data : roots)
                try (Stream<Path> spaces = Files.list(data)) {
                    for (Path ns : spaces.toList()) {
                        Path top = ns.resolve(dir);
                        if (!Files.isDirectory(top)) continue;
                        try (Stream<Path> walk = Files.walk(top)) {
                            for (Path f : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                                String path = top.relativize(f).toString().replace('\\', '/').replaceFirst("\\.json$", "");
                                files.put(Identifier.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), path), f);
                            }
                        }
                    }
                }
            Registry<T> registry = registries.lookupOrThrow(key);
            for (Map.Entry<Identifier, Path> e : files.entrySet()) {
                T value = codec.parse(ops, JsonParser.parseString(Files.readString(e.getValue()))).getOrThrow();
                Registry.register(registry, ResourceKey.create(key, e.getKey()), value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path root(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (!uri.getScheme().equals("jar")) return Path.of(uri);
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier load
            }
            return Path.of(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The tasks handed over, then one tick of every level, between the start and end hooks. */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        onStartTick.forEach(l -> l.accept(this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(() -> true);
        onEndTick.forEach(l -> l.accept(this));
    }

    /** A player joins at the overworld's spawn, from a client that receives the given payload types. */
    public ServerPlayer join(Set<CustomPacketPayload.Type<?>> channels) {
        ServerLevel level = overworld();
        BlockPos spawn = level.getSharedSpawnPos();
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0f, 0f);
        new ServerGamePacketListenerImpl(player, channels);
        level.addFreshEntity(player);
        onPlayerJoin.forEach(l -> l.accept(player));
        return player;
    }

    public void stop() {
        onStopped.forEach(l -> l.accept(this));
    }

    /** Runs the task on the server thread, at the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Chunks here live in memory only, so there is nothing to write; true, as the save went through. */
    public boolean saveEverything(boolean suppressLog, boolean flush, boolean force) {
        return true;
    }

    public Path getServerDirectory() {
        return gameDir;
    }

    public Path getWorldPath(LevelResource resource) {
        return gameDir.resolve("world").resolve(resource.id()).normalize();
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public int getTickCount() {
        return tickCount;
    }
}
