// Stand-in for Minecraft's ServerLevel: a server's level, whose chunks come from its generator, with its entities and players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final DimensionType type;
    private final long seed;
    private final RegistryAccess registries;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private final BiomeManager biomeManager = new BiomeManager((x, y, z) -> getChunk(x >> 2, z >> 2).getNoiseBiome(x, y, z));
    private final GameRules gameRules = new GameRules();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private BlockPos spawn = BlockPos.ZERO;

    /** An empty level of its own, as a test or a tool makes it: its chunks come empty. */
    public ServerLevel() {
        this(null, OVERWORLD, new DimensionType(-64, 384), 0, null, new RegistryAccess(), false);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, long seed,
            ChunkGenerator generator, RegistryAccess registries, boolean generateStructures) {
        super(false);
        this.server = server;
        this.dimension = dimension;
        this.type = type;
        this.seed = seed;
        this.registries = registries;
        structureManager = new StructureManager(generateStructures);
        RandomState random = new RandomState(null, null, seed);
        chunkSource = new ServerChunkCache(this, generator, random, generator == null ? null
                : generator.createState(registries.lookupOrThrow(Registries.STRUCTURE_SET), random, seed));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public int getMinY() {
        return type.minY();
    }

    @Override
    public int getHeight() {
        return type.height();
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registries;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public BiomeManager getBiomeManager() {
        return biomeManager;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // A fresh default instance for any position, where the game works it out from the world's
        // difficulty, the time and the chunk's inhabited time.
        return new DifficultyInstance();
    }

    /** The full chunk, generated if it wasn't. */
    @Override
    public ChunkAccess getChunk(int x, int z) {
        return chunkSource.getChunk(x, z, ChunkStatus.FULL);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, where the game gives void air.
        return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }

    @Override
    protected void putBlockState(BlockPos pos, BlockState state) {
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, 0);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return biomeManager.getBiome(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x, z);
    }

    /** Whether the chunk is loaded, generated in full. */
    public boolean hasChunk(int x, int z) {
        ChunkAccess c = chunkSource.getChunkNow(x, z);
        return c != null && c.getPersistedStatus() == ChunkStatus.FULL;
    }

    /** Entities tick wherever their chunk is loaded. */
    public boolean isPositionEntityTicking(BlockPos pos) {
        // True for any chunk generated in full, where the game asks whether its entity manager is
        // ticking that chunk.
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The nearest start of a structure in the tag, as the generator finds it, or null. */
    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        return findNearestMapStructure(new HolderSet.Direct<>(registries.lookupOrThrow(Registries.STRUCTURE).listElements()
                .filter(h -> h.is(tag)).<Holder<Structure>>map(h -> h).toList()), from, radius, skipKnown);
    }

    public BlockPos findNearestMapStructure(HolderSet<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        var found = chunkSource.getGenerator().findNearestMapStructure(this, structures, from, radius, skipKnown);
        return found == null ? null : found.getFirst();
    }

    public BlockPos getSharedSpawnPos() {
        return spawn;
    }

    public void setDefaultSpawnPos(BlockPos pos) {
        spawn = pos;
    }

    /** Adds the entity to the level; the server's hooks hear that it joined. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        // Always added and always true, even for an entity already in the level, where the game
        // refuses one whose UUID it already holds and gives false.
        entities.add(entity);
        if (entity instanceof ServerPlayer p) players.add(p);
        if (server != null) server.onEntityJoin.forEach(l -> l.accept(entity, this));
        return true;
    }

    @Override
    public Iterable<Entity> getAllEntities() {
        return entities;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    /** A chunk that became full: the entities made with it join the level. */
    void promote(ChunkAccess chunk) {
        chunk.getEntities().forEach(this::addFreshEntity);
        chunk.getEntities().clear();
    }

    /** One game tick: blocks, then every entity; the removed ones leave the level. */
    public void tick(BooleanSupplier haveTime) {
        // haveTime is never read here, while the game passes it on to its chunk source's tick.
        tickBlocks(3);
        for (Entity e : List.copyOf(entities)) if (e.isAlive()) e.tick();
        entities.removeIf(e -> !e.isAlive());
        players.removeIf(p -> !p.isAlive());
    }
}
