// Stand-in for Minecraft's ChunkGenerator: a world's generator; its codec dispatches by type.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
    public static final Codec<ChunkGenerator> CODEC =
            BuiltInRegistries.CHUNK_GENERATOR.byNameCodec().dispatchStable(ChunkGenerator::codec, Function.identity());

    protected final BiomeSource biomeSource;
    private volatile List<FeatureSorter.StepFeatureData> steps;
    /** Per decoration step, the features of the source's possible biomes; worked out when first asked. */
    private final Supplier<List<FeatureSorter.StepFeatureData>> featuresPerStep = () -> {
        List<FeatureSorter.StepFeatureData> s = steps;
        if (s == null) steps = s = FeatureSorter.buildFeaturesPerStep(List.copyOf(getBiomeSource().possibleBiomes()));
        return s;
    };

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public abstract ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState, long seed);

    /** The chunk the level's spawn is sought in. */
    public abstract ChunkPos getOrigin(RandomState randomState);

    public abstract CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender,
            StructureManager structureManager, ChunkAccess chunk);

    public abstract CompletableFuture<ChunkAccess> buildTerrain(ChunkAccess chunk, Blender blender, RandomState randomState,
            StructureManager structureManager, BiomeManager biomeManager, WorldGenRegion region, Set<Holder<Biome>> used);

    public abstract void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager);

    /** The stand-in has no vanilla structure pieces to start or reference. */
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState state, StructureManager structureManager,
            ChunkAccess chunk, StructureTemplateManager templateManager, ResourceKey<Level> dimension) {
    }

    /**
     * Empty here, while Minecraft's version records, for this chunk, the structure starts of
     * nearby chunks whose bounds reach into it.
     */
    public void createReferences(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk) {
    }

    /**
     * The nearest chunk within the radius (in chunks) where a random spread set of the level's structure state starts one of
     * the structures, in a biome that structure comes in (no rings are searched): its block position and the structure, or null.
     */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structure,
            BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        // skipKnownStructures is never read in this stub, while Minecraft uses it to pass over
        // structure starts that are already referenced.
        ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
        BiomeResolver biomes = getBiomeSource().createResolver(state.randomState().createClimateSampler(null));
        ChunkPos from = new ChunkPos(pos);
        Pair<BlockPos, Holder<Structure>> nearest = null;
        long best = Long.MAX_VALUE;
        for (Holder<StructureSet> set : state.possibleStructureSets()) {
            if (!(set.value().placement() instanceof RandomSpreadStructurePlacement p)) continue;
            int s = p.spacing();
            for (int gx = Math.floorDiv(from.x() - searchRadius, s); gx <= Math.floorDiv(from.x() + searchRadius, s); gx++)
                for (int gz = Math.floorDiv(from.z() - searchRadius, s); gz <= Math.floorDiv(from.z() + searchRadius, s); gz++) {
                    ChunkPos c = p.startChunk(state.seed(), gx, gz);
                    if (c == null) continue;
                    int dx = c.x() - from.x(), dz = c.z() - from.z();
                    long d = (long) dx * dx + (long) dz * dz;
                    if (Math.max(Math.abs(dx), Math.abs(dz)) > searchRadius || d >= best) continue;
                    // The biome is sampled once, at the chunk's centre at sea level; Minecraft
                    // instead checks whether the structure's start would actually generate in that
                    // chunk.
                    Holder<Biome> biome = biomes.getNoiseBiome(QuartPos.fromBlock(c.getMinBlockX() + 8),
                            QuartPos.fromBlock(getSeaLevel()), QuartPos.fromBlock(c.getMinBlockZ() + 8));
                    for (StructureSet.StructureSelectionEntry e : set.value().structures())
                        if (structure.contains(e.structure()) && e.structure().value().biomes().contains(biome)) {
                            nearest = new Pair<>(c.getWorldPosition(), e.structure());
                            best = d;
                        }
                }
        }
        return nearest;
    }

    /** The biome's spawn list for the category at the position. */
    public WeightedList<MobSpawnSettings.SpawnerData> getMobsAt(Level level, StructureManager structureManager,
            MobCategory category, BlockPos pos) {
        // structureManager is ignored here; Minecraft first applies the spawn overrides of
        // structures at the position and only then falls back to the biome's list.
        return level.getBiome(pos).value().getMobSettings().getMobs(category);
    }

    public abstract void spawnOriginalMobs(WorldGenRegion region);

    public abstract int getGenDepth();

    public abstract int getSeaLevel();

    public abstract int getMinY();

    public abstract int getSpawnHeight(LevelHeightAccessor level);

    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState);

    public abstract void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos, SamplerContext context);
}
