package dev.melvalor.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.melvalor.block.LayerBlock;
import dev.melvalor.block.SmoothGround;
import dev.melvalor.mixin.ChunkGeneratorAccess;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.placement.FeaturePlacer;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chunk generator that copies a precomputed {@link TerrainWorld} into the chunks:
 * blocks, biomes, the block entities and entities of structure marks, and the
 * fauna's spawn lists. Vanilla structures and other mods' ores are generated
 * on top only when the world asks for them.
 */
public class ContinentsChunkGenerator extends ChunkGenerator {

    public static final MapCodec<ContinentsChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i ->
        i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            /* Optional overrides of the world's settings. */
            ContinentsSettings.CODEC.optionalFieldOf("settings").forGetter(g -> g.settings))
        .apply(i, i.stable(ContinentsChunkGenerator::new))
    );

    private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");
    private static final int SEA_LEVEL = 63;

    private static final Set<Heightmap.Types> HEIGHTMAPS =
            EnumSet.of(Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG);

    /** The override settings from the dimension JSON; {@code empty} -> defaults. */
    private final Optional<ContinentsSettings> settings;

    public ContinentsChunkGenerator(BiomeSource biomeSource, Optional<ContinentsSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    /** The override settings; {@code empty} when none were given. */
    public Optional<ContinentsSettings> settings() {
        return this.settings;
    }

    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /** The terrain world for this seed and height range. */
    private TerrainWorld world(RandomState randomState, LevelHeightAccessor level) {
        return TerrainWorld.get(SeededRandomState.of(randomState), level.getMinY(), level.getHeight(), this.settings);
    }

    private ContinentsBiomeSource source() {
        return (ContinentsBiomeSource) this.biomeSource;
    }

    /** The world's vanilla structure settings; a world of another seed is looked up
     *  with the default overworld bounds. */
    private VanillaStructures vanilla(RandomState randomState) {
        TerrainWorld w = TerrainWorld.current();
        if (w == null || w.seed != SeededRandomState.of(randomState))
            w = TerrainWorld.get(SeededRandomState.of(randomState), -64, 1088, this.settings);
        return w.vanilla;
    }

    public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState, long seed) {
        VanillaStructures v = vanilla(randomState);
        if (!v.any())
            /* no vanilla structures: an empty plan */
            return ChunkGeneratorStructureState.createForFlat(randomState, seed, ChunkPos.ZERO,
                    this.biomeSource, Stream.empty());

        return ChunkGeneratorStructureState.createForFlat(randomState, seed, this.getOrigin(randomState),
                this.biomeSource, v.sets(structureSets));
    }

    /** The chunk of the world's spawn, or the zero chunk when there is none. */
    public ChunkPos getOrigin(RandomState randomState) {
        TerrainWorld w = TerrainWorld.current();
        if (w == null || w.seed != SeededRandomState.of(randomState))
            w = TerrainWorld.get(SeededRandomState.of(randomState), -64, 1088, this.settings);
        int[] s = w.spawn();
        return s == null ? ChunkPos.ZERO : new ChunkPos(s[0] >> 4, s[2] >> 4);
    }

    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender, StructureManager structureManager, ChunkAccess chunk) {
        TerrainWorld w = world(randomState, chunk);
        ChunkPos pos = chunk.getPos();
        long t0 = Profile.start();
        byte[] b = w.biomes3d(pos.x(), pos.z());
        ContinentsBiomeSource src = source();
        // Quart coordinates are block coordinates shifted right by 2, rounding toward negative
        // infinity; minY -64 gives a lowest layer at quart -16.
        int qy0 = w.minY >> 2; // quart coordinate of the lowest biome layer
        // The biome data holds 16 ids per layer, so a 64-byte array is 4 layers. For quart (qx 5,
        // qy -15, qz 6) with qy0 -16 the index is 1 * 16 + 2 * 4 + 1 = 25.
        int layers = b.length / 16;
        /* One 4x4 layer of biome ids per quart height; heights outside repeat the nearest layer. */
        chunk.fillBiomesFromNoise((qx, qy, qz) -> src.holder(b[
                Math.clamp(qy - qy0, 0, layers - 1) * 16 + (qz & 3) * 4 + (qx & 3)]));
        Profile.add(Profile.BIOMES, t0);
        return CompletableFuture.completedFuture(chunk);
    }

    public CompletableFuture<ChunkAccess> buildTerrain(ChunkAccess chunk, Blender blender, RandomState randomState,
            StructureManager structureManager, BiomeManager biomeManager, WorldGenRegion region,
            Set<Holder<Biome>> used) {
        TerrainWorld w = world(randomState, chunk);
        ChunkPos pos = chunk.getPos();
        long t0 = Profile.start();
        TerrainWorld.Chunk c = w.chunk(pos.x(), pos.z());
        Profile.add(Profile.NATIVE_CHUNK, t0);
        long t1 = Profile.start();
        int minY = w.minY;
        // The fill stops at the lower of the chunk's own top and the level's top, so
        // getSectionIndex is never asked for a y above the level.
        int top = Math.min(c.top(), minY + w.height);
        LevelChunkSection[] sections = chunk.getSections();
        // The sections are acquired once for the whole fill, which is why setBlockState below
        // passes false and takes no lock per block. The finally block always releases them, even
        // when a lookup throws.
        for (LevelChunkSection s : sections)
            s.acquire();
        // This list is only created at the first block that has a block entity, so chunks without
        // any allocate nothing.
        List<int[]> blockEntities = null;
        try {
            int air = blockAir();
            int x0 = pos.getMinBlockX(), z0 = pos.getMinBlockZ();
            /* The chunk data is laid out in horizontal layers of 16x16 ids, bottom up. */
            for (int y = minY; y < top; y++) {
                LevelChunkSection section = sections[chunk.getSectionIndex(y)];
                // Each level holds 256 ids, x-fastest: i = z * 16 + x. For y -60 with minY -64 the
                // level starts at 1024, and cell 37 is x 5, z 2.
                int base = (y - minY) * 256;
                // Masking gives the y inside the section even for negative y: -60 & 15 = 4, which
                // is 4 above the section start at -64.
                int ly = y & 15;
                for (int i = 0; i < 256; i++) {
                    int id = c.state(base + i);
                    if (id == air) continue;
                    section.setBlockState(i & 15, ly, i >> 4, w.state(id), false);
                    /* fluids get a post-processing tick so they start to flow */
                    if (w.flows(id))
                        chunk.markPosForPostProcessing(new BlockPos(x0 + (i & 15), y, z0 + (i >> 4)));
                    if (w.hasBlockEntity(id)) {
                        if (blockEntities == null) blockEntities = new ArrayList<>();
                        blockEntities.add(new int[] {x0 + (i & 15), y, z0 + (i >> 4), id});
                    }
                }
            }
        } finally {
            for (LevelChunkSection s : sections)
                s.release();
        }
        // Block entities are added after the sections are released, with positions already
        // converted to world coordinates.
        if (blockEntities != null)
            addBlockEntities(w, chunk, blockEntities);
        if (Profile.ON) {
            Profile.add(Profile.FILL, t1);
            Profile.CHUNKS.incrementAndGet();
        }
        /* Adapt the ground to the vanilla structures, if the world asks for it. */
        if (w.vanilla.any() && w.vanilla.fit())
            adaptToStructures(w, chunk, structureManager, w.vanilla.smooth());
        // The heightmaps are primed last so they see the ground as reshaped around structures.
        Heightmap.primeHeightmaps(chunk, HEIGHTMAPS);
        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * Reshapes the ground around the pieces of vanilla structures that ask for terrain
     * adaptation, by the structures' beard density: ground is raised below and cleared
     * above them, and decoration inside the pieces' (inflated) boxes is removed. With
     * {@code smooth}, rigid pieces of founded structures get solid ground up to their
     * floor, and layered ground blocks follow the density in eighths.
     */
    private static void adaptToStructures(TerrainWorld w, ChunkAccess chunk,
                                          StructureManager structureManager, boolean smooth) {
        // An EMPTY beardifier means no adapting structure is near this chunk, and nothing in the
        // chunk changes.
        Beardifier beard = Beardifier.forStructuresInChunk(structureManager, chunk.getPos());
        if (beard == Beardifier.EMPTY) return;
        /* boxes of pieces near the chunk, inflated by 4 blocks */
        java.util.List<net.minecraft.world.level.levelgen.structure.BoundingBox> boxes = new java.util.ArrayList<>();
        /* smooth: rigid pieces of founded structures touching the chunk */
        java.util.List<net.minecraft.world.level.levelgen.structure.BoundingBox> floors = new java.util.ArrayList<>();
        for (StructureStart start : structureManager.startsForStructure(chunk.getPos().x(), chunk.getPos().z(),
                s -> s.terrainAdaptation() != TerrainAdjustment.NONE)) {
            TerrainAdjustment adapt = start.getStructure().terrainAdaptation();
            // Only BEARD_THIN and BEARD_BOX count as founded: those are the adaptations that get
            // solid ground up to a rigid piece's floor.
            boolean founded = adapt == TerrainAdjustment.BEARD_THIN || adapt == TerrainAdjustment.BEARD_BOX;
            for (StructurePiece piece : start.getPieces()) {
                // Pieces within 4 blocks of the chunk matter because their boxes are inflated by
                // 4. The floors below only use pieces that touch the chunk itself.
                if (piece.isCloseToChunk(chunk.getPos(), 4))
                    boxes.add(piece.getBoundingBox().inflatedBy(4));
                if (smooth && founded && piece.isCloseToChunk(chunk.getPos(), 0)
                    && piece instanceof net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece pool
                    && pool.getElement().getProjection()
                            == net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool.Projection.RIGID)
                    floors.add(piece.getBoundingBox());
            }
        }
        ChunkPos pos = chunk.getPos();
        int x0 = pos.getMinBlockX(), z0 = pos.getMinBlockZ();
        int minY = chunk.getMinY(), maxY = chunk.getMaxY();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState water = Blocks.WATER.defaultBlockState();
        for (int lz = 0; lz < 16; lz++)
        for (int lx = 0; lx < 16; lx++) {
            int x = x0 + lx, z = z0 + lz;
            int ground = w.ground(x, z, false);
            int surface = w.ground(x, z, true);
            // The block just below the ground height, which decides whether a layered top is kept.
            BlockState top = chunk.getBlockState(at.set(x, ground - 1, z));
            /* The first full block within 6 below the surface fills raised ground (ice
             * becomes snow); the top block is used for the surface when it is full. */
            BlockState fill = null, topFill = null;
            // Searches at most 6 levels, from ground - 1 down to ground - 6, and stops at the
            // first full block. With smooth, layered blocks are skipped so they never become the
            // fill.
            for (int y = ground - 1; y >= Math.max(minY, ground - 6) && fill == null; y--) {
                BlockState s = chunk.getBlockState(at.set(x, y, z));
                if (s.isCollisionShapeFullBlock(chunk, at) && !(smooth && s.getBlock() instanceof LayerBlock)) {
                    fill = s.is(BlockTags.ICE) ? Blocks.SNOW_BLOCK.defaultBlockState() : s;
                    if (y == ground - 1) topFill = fill;
                }
            }
            // When no full block lies within those 6 levels, dirt is the fill, and the surface
            // over it becomes grass.
            if (fill == null) fill = Blocks.DIRT.defaultBlockState();
            if (topFill == null)
                topFill = fill.is(Blocks.DIRT) ? Blocks.GRASS_BLOCK.defaultBlockState() : fill;
            // Decoration is only cleared in columns inside one of the inflated piece boxes.
            boolean under = inside(boxes, x, z);
            /* Highest floor (box bottom) of a rigid founded piece over this column. */
            int floor = Integer.MIN_VALUE;
            // Without a rigid founded piece over the column, floor stays Integer.MIN_VALUE. Then y
            // < floor never holds, and y >= floor always holds.
            for (var b : floors)
                if (b.minX() <= x && x <= b.maxX() && b.minZ() <= z && z <= b.maxZ())
                    floor = Math.max(floor, b.minY());

            /* Density in a window around the ground: the terrain's slope plus the beard. */
            int lo = Math.max(minY, ground - 16), hi = Math.min(maxY, Math.max(ground + 40, floor));
            // The window runs from 16 below the ground to 40 above it, or up to the floor when
            // that is higher, clamped to the chunk. Solidity is worked out for the whole window
            // first, because onTop must look one level up.
            boolean[] solidAt = new boolean[hi - lo + 1];
            float[] dens = new float[hi - lo + 1];
            for (int y = lo; y <= hi; y++) {
                // Above ground + 24 the slope term alone is at most -24.5 / 12, about -2.04, so
                // the beard is not sampled there.
                float v = y <= ground + 24 ? beard.sampleValue(null, x, y, z) : 0f;
                // Without any beard this reproduces the existing ground. At y = ground - 1 the
                // density is 0.5 / 12 (solid), and at y = ground it is -0.5 / 12 (not solid).
                dens[y - lo] = (ground - y - 0.5f) / 12f + v;
                /* everything below a floor is solid */
                solidAt[y - lo] = dens[y - lo] > 0 || y < floor;
            }
            /* A layered top block under solid ground becomes a full block. */
            if (smooth && ground >= lo && ground <= hi && solidAt[ground - lo]
                    && top.getBlock() instanceof LayerBlock)
                chunk.setBlockState(at.set(x, ground - 1, z), fill, 0);
            // Each level is changed only where its solidity differs from the existing ground, or
            // where it lies in a box, or where it is a new smooth top. All writes pass flags 0.
            for (int y = lo; y <= hi; y++) {
                boolean wasGround = y < ground;
                boolean solid = solidAt[y - lo];
                // The top level of the window has nothing above it, so a solid level there counts
                // as the top.
                boolean onTop = solid && (y == hi || !solidAt[y - lo + 1]);
                at.set(x, y, z);
                // Raised levels below the new top get the fill. Only the new top gets the surface
                // block, which is layered when smooth and at or above any floor.
                if (solid && !wasGround) {
                    /* raised ground: the top block gets the surface */
                    chunk.setBlockState(at, !onTop ? fill
                            : (smooth && y >= floor ? layered(top, topFill, dens, y - lo, y < surface) : topFill), 0);
                } else if (!solid && wasGround) {
                    /* lowered ground: water below the water surface, air above */
                    chunk.setBlockState(at, y < surface ? water : air, 0);
                } else if (!solid && under) {
                    /* decoration within the boxes goes */
                    BlockState s = chunk.getBlockState(at);
                    // Air and fluids are left as they are, so water inside a box stays.
                    if (!s.isAir() && s.getFluidState().isEmpty())
                        chunk.setBlockState(at, air, 0);
                } else if (onTop && smooth && y < ground - 1) {
                    /* lowered ground keeps a layered top */
                    chunk.setBlockState(at, layered(top, topFill, dens, y - lo, y < surface), 0);
                }
            }
        }
    }

    private static boolean inside(java.util.List<net.minecraft.world.level.levelgen.structure.BoundingBox> boxes,
                                  int x, int z) {
        for (var b : boxes)
            if (b.minX() <= x && x <= b.maxX() && b.minZ() <= z && z <= b.maxZ())
                return true;
        return false;
    }

    /** The column's layered top block, with as many layers as the density reaches
     *  into the block: {@code dens[i]} is the density at the level, {@code dens[i+1]}
     *  at the level above. Waterlogged below the water surface unless full. Other top
     *  blocks give {@code whole}. */
    private static BlockState layered(BlockState top, BlockState whole, float[] dens, int i, boolean wet) {
        // Anything but a smoothable layer block is returned whole, with no change to its layers or
        // waterlogging.
        if (!(top.getBlock() instanceof LayerBlock) || !SmoothGround.smooth(top)) return whole;
        float a = dens[i];
        // At the top of the window there is no level above, so the density is taken to fall by 1
        // across the block.
        float b = i + 1 < dens.length ? dens[i + 1] : a - 1f;
        // a / (a - b) is the fraction of the block below the density's zero crossing. With a = 0.3
        // and b = -0.1 it is 0.75, giving 6 layers. The result is clamped to 1..8, and the 1e-6
        // floor keeps rising or flat density from dividing by zero or a negative.
        int layers = Math.max(1, Math.min(8, Math.round(8f * Math.min(1f, a / Math.max(1e-6f, a - b)))));
        // A full 8-layer block is never waterlogged.
        return top.setValue(LayerBlock.LAYERS, layers)
                  .setValue(LayerBlock.WATERLOGGED, wet && layers < 8);
    }

    /** Block entity type ids per block; empty for blocks without a block entity. */
    private static final Map<net.minecraft.world.level.block.Block, String> BLOCK_ENTITY_IDS =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Block entities of the placed blocks, with the data of the chunk's structure
     * marks where there is some; blocks without readable data get a DUMMY entry.
     */
    private static void addBlockEntities(TerrainWorld w, ChunkAccess chunk, java.util.List<int[]> at) {
        ChunkPos pos = chunk.getPos();
        java.util.Map<Long, String> data = new java.util.HashMap<>();
        try {
            // Each "be" entry is [x, y, z, snbt]. If the marks fail to parse, entries read up to
            // that point are kept, and every block still gets a block entity below.
            JsonObject m = JsonParser.parseString(w.marks(pos.x(), pos.z())).getAsJsonObject();
            for (JsonElement e : m.getAsJsonArray("be")) {
                JsonArray a = e.getAsJsonArray();
                data.put(BlockPos.asLong(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()),
                         a.get(3).getAsString());
            }
        } catch (RuntimeException e) {
            LOGGER.warn("Couldn't read chunk {}'s structure marks", pos, e);
        }
        for (int[] b : at) {
            BlockPos p = new BlockPos(b[0], b[1], b[2]);
            BlockState state = w.state(b[3]);
            String snbt = data.get(p.asLong());
            CompoundTag tag = null;
            // The type id is cached per block in a static concurrent map and worked out only at
            // the first position seen. An empty id means the block makes no block entity, and the
            // mark data is then dropped.
            if (snbt != null) {
                /* the id comes from the placed block, not from the mark data */
                String id = BLOCK_ENTITY_IDS.computeIfAbsent(state.getBlock(), k -> blockEntityId(state, p));
                if (!id.isEmpty())
                    try {
                        tag = TagParser.parseCompoundFully(snbt);
                        // Any id inside the mark data is overwritten by the placed block's type.
                        tag.putString("id", id);
                    } catch (CommandSyntaxException e) {
                        LOGGER.warn("A structure's block entity data didn't read: {} ({})",
                                    snbt, e.getMessage());
                    }
            }
            // Blocks without mark data, or whose data fails to parse, get vanilla's DUMMY id. The
            // chunk then creates the block entity from the block itself when the chunk is loaded.
            if (tag == null) {
                tag = new CompoundTag();
                tag.putString("id", "DUMMY");
            }
            // The block's position always wins over any position in the mark data.
            tag.putInt("x", b[0]);
            tag.putInt("y", b[1]);
            tag.putInt("z", b[2]);
            chunk.setBlockEntityNbt(tag);
        }
    }

    /** The block entity type id of a block, created through the block's factory;
     *  empty when the block has no block entity. */
    private static String blockEntityId(BlockState state, BlockPos p) {
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(p, state);
            if (be != null) {
                Identifier id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
                if (id != null) return id.toString();
            }
        }
        return "";
    }

    /** Entities of the chunk's structure marks, at a random yaw; mobs persist. */
    private static void spawnStructureEntities(WorldGenRegion region, TerrainWorld w, ChunkPos pos) {
        JsonArray list;
        try {
            list = JsonParser.parseString(w.marks(pos.x(), pos.z())).getAsJsonObject().getAsJsonArray("entities");
        } catch (RuntimeException e) {
            LOGGER.warn("Couldn't read chunk {}'s structure entities", pos, e);
            return;
        }
        // The seed is (x << 32) ^ (z & 0xFFFFFFFF), so a chunk's entities get the same yaws each
        // time. Chunk (1, -1) gives 0x00000001FFFFFFFF.
        RandomSource random = RandomSource.create((long) pos.x() << 32 ^ pos.z() & 0xFFFFFFFFL);
        for (JsonElement e : list) {
            JsonArray a = e.getAsJsonArray();
            double x = a.get(0).getAsDouble(), y = a.get(1).getAsDouble(), z = a.get(2).getAsDouble();
            // Each entity entry is [x, y, z, type id, snbt].
            Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE
                    .getOptional(Identifier.parse(a.get(3).getAsString()));
            // Unknown entity types are skipped, not failed.
            if (type.isEmpty()) continue;
            CompoundTag tag;
            try {
                String snbt = a.get(4).getAsString();
                // An empty or unreadable snbt string still spawns the entity, with default data.
                tag = snbt.isEmpty() ? new CompoundTag() : TagParser.parseCompoundFully(snbt);
            } catch (CommandSyntaxException ex) {
                tag = new CompoundTag();
            }
            float yaw = random.nextFloat() * 360f;
            Entity ent = EntityType.loadEntityRecursive(type.get(), tag, region.getLevel(),
                    EntitySpawnReason.STRUCTURE, en -> {
                        en.snapTo(x, y, z, yaw, 0.0F);
                        return en;
                    });
            if (ent != null) {
                if (ent instanceof Mob mob) {
                    // Structure mobs are made persistent so they don't despawn like natural mobs.
                    mob.setPersistenceRequired();
                }
                region.addFreshEntityWithPassengers(ent);
            }
        }
    }

    /** The state id that stands for air; such cells are left as they are. */
    private static int blockAir() {
        return 0;
    }

    /* --- Other mods' features --- */

    /** Decoration steps in which other mods' features are placed. */
    private static final Set<GenerationStep.Decoration> MOD_STEPS =
            EnumSet.of(GenerationStep.Decoration.UNDERGROUND_ORES);

    /** Namespaces that aren't other mods'. */
    private static final Set<String> NOT_MODS = Set.of("minecraft", "melvalor");

    /** Per decoration step, the indices of other mods' features; empty when there are none. */
    private volatile BitSet[] modFeatures;

    /** Other mods' placed features that failed once; they aren't placed again. */
    private final Set<PlacedFeature> failed = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Places the vanilla structures, when the world enables them, and other mods'
     * features, with the vanilla seeding per step.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        TerrainWorld w = TerrainWorld.current();
        // Structures are placed only when the current world has vanilla ones and structure
        // generation is on. Other mods' features do not depend on either.
        boolean vanilla = w != null && w.vanilla.any() && structureManager.shouldGenerateStructures();
        BitSet[] mods = modFeatures(level);
        if (!vanilla && mods.length == 0) return;
        ChunkPos pos = chunk.getPos();
        SectionPos section = SectionPos.of(pos, level.getMinSectionY());
        BlockPos origin = section.origin();
        Registry<Structure> registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // Structures are grouped by the ordinal of their decoration step. Their order within a
        // step is registry order, and that order supplies the index for the feature seed.
        Map<Integer, List<Structure>> byStep = vanilla ? registry.stream()
                .collect(Collectors.groupingBy(s -> s.step().ordinal())) : Map.of();
        // The unique seed is replaced at once by setDecorationSeed, so placement depends only on
        // the level seed and the chunk origin.
        WorldgenRandom random = new WorldgenRandom(new XoroshiroRandomSource(RandomSupport.generateUniqueSeed()));
        long seed = random.setDecorationSeed(level.getSeed(), origin.getX(), origin.getZ());
        int x0 = pos.getMinBlockX(), z0 = pos.getMinBlockZ();
        LevelHeightAccessor heights = chunk.getHeightAccessorForGeneration();
        // Structure pieces are clipped to this chunk's columns, from one above the minimum y up to
        // the maximum.
        BoundingBox box = new BoundingBox(x0, heights.getMinY() + 1, z0, x0 + 15, heights.getMaxY(), z0 + 15);
        // Nearby biomes are only gathered when some mod feature exists.
        Set<Holder<Biome>> biomes = mods.length == 0 ? Set.of() : biomesAround(level, section);
        FeaturePlacer placer = new FeaturePlacer(level, this);

        for (int step = 0; step < GenerationStep.Decoration.values().length; step++) {
            int index = 0;
            for (Structure structure : byStep.getOrDefault(step, List.of())) {
                // Each structure in a step gets its own feature seed from (decoration seed, index,
                // step).
                random.setFeatureSeed(seed, index, step);
                // This names the structure that is being placed in a crash report.
                level.setCurrentlyGenerating(() -> registry.getResourceKey(structure)
                        .map(Object::toString).orElseGet(structure::toString));
                for (StructureStart start : structureManager.startsForStructure(section.x(), section.z(), structure))
                    start.placeInChunk(level, structureManager, this, random, box, pos);
                index++;
            }
            // The array has no entries when no mod features were found, so this check is then
            // always false.
            if (step < mods.length && !mods[step].isEmpty()) {
                long t0 = Profile.start();
                placeModFeatures(level, step, mods[step], biomes, placer, random, seed, origin);
                Profile.add(Profile.MOD_FEATURES, t0);
            }
        }
        // Cleared so later work isn't reported under the last structure or feature.
        level.setCurrentlyGenerating(null);
    }

    private void placeModFeatures(WorldGenLevel level, int step, BitSet mods, Set<Holder<Biome>> biomes,
                                  FeaturePlacer placer, WorldgenRandom random, long seed, BlockPos origin) {
        // The game's per-step feature list and index mapping for this step; the bit indices in
        // mods refer to this list.
        var data = ((ChunkGeneratorAccess) this).melvalor$featuresPerStep().get().get(step);
        /* Other mods' features of this step that the nearby biomes have. */
        BitSet here = new BitSet();
        for (var biome : biomes) {
            var features = biome.value().getGenerationSettings().features();
            if (step < features.size())
                for (var f : features.get(step)) {
                    // A negative index means the biome's feature is not in this step's list.
                    int i = data.indexMapping().applyAsInt(f.value());
                    if (i >= 0 && mods.get(i)) here.set(i);
                }
        }
        Registry<PlacedFeature> registry = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        // Features are placed in index order, each seeded by its own index like vanilla's
        // per-feature seeding.
        for (int i = here.nextSetBit(0); i >= 0; i = here.nextSetBit(i + 1)) {
            PlacedFeature feature = data.features().get(i);
            // Once a feature has thrown, it is skipped for the rest of this generator's life.
            if (failed.contains(feature)) continue;
            random.setFeatureSeed(seed, i, step);
            level.setCurrentlyGenerating(() -> registry.getResourceKey(feature)
                    .map(Object::toString).orElseGet(feature::toString));
            try {
                placer.placeWithBiomeCheck(feature, random, origin);
            } catch (RuntimeException e) {
                // add is true only for the first failure of a feature, so each one is logged once
                // even across threads.
                if (failed.add(feature))
                    LOGGER.warn("Another mod's feature {} failed in a world of continents "
                        + "and won't be placed again", registry.getKey(feature), e);
            }
        }
    }

    /** The biomes of the chunks within one chunk around the section, limited to the
     *  biome source's possible biomes. */
    private Set<Holder<Biome>> biomesAround(WorldGenLevel level, SectionPos section) {
        Set<Holder<Biome>> biomes = new HashSet<>();
        // This covers the 3x3 chunks centred on the section's chunk, over all of their sections.
        ChunkPos.rangeClosed(section.chunk(), 1).forEach(p -> {
            for (LevelChunkSection s : level.getChunk(p.x(), p.z()).getSections())
                s.getBiomes().getAll(biomes::add);
        });
        // Biomes the source can't produce are dropped, so their features are never placed.
        biomes.retainAll(biomeSource.possibleBiomes());
        return biomes;
    }

    private BitSet[] modFeatures(WorldGenLevel level) {
        // Double-checked locking on a volatile field: the scan runs once per generator, for the
        // first level that decorates.
        BitSet[] m = modFeatures;
        if (m == null)
            synchronized (this) {
                if ((m = modFeatures) == null)
                    modFeatures = m = findModFeatures(level);
            }
        return m;
    }

    private BitSet[] findModFeatures(WorldGenLevel level) {
        Registry<PlacedFeature> registry = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        var steps = ((ChunkGeneratorAccess) this).melvalor$featuresPerStep().get();
        GenerationStep.Decoration[] decoration = GenerationStep.Decoration.values();
        // Only steps present in both the game's feature lists and the Decoration enum are scanned.
        BitSet[] m = new BitSet[Math.min(steps.size(), decoration.length)];
        List<String> names = new ArrayList<>();
        for (int step = 0; step < m.length; step++) {
            m[step] = new BitSet();
            // Steps outside MOD_STEPS keep an empty set, so only ore features of other mods are
            // placed.
            if (!MOD_STEPS.contains(decoration[step])) continue;
            List<PlacedFeature> features = steps.get(step).features();
            for (int i = 0; i < features.size(); i++) {
                var id = registry.getKey(features.get(i));
                // Features without a registry key are skipped, as are those whose namespace is in
                // NOT_MODS.
                if (id != null && !NOT_MODS.contains(id.getNamespace())) {
                    m[step].set(i);
                    names.add(id.toString());
                }
            }
        }
        // An empty array, not one empty set per step, is what lets decoration return early.
        if (names.isEmpty()) return new BitSet[0];
        LOGGER.info("Other mods' ores in this world of continents: {}", String.join(", ", names));
        return m;
    }

    /* --- Vanilla structures, only when the world enables them --- */

    @Override
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState state, StructureManager structureManager, ChunkAccess chunk, StructureTemplateManager templateManager, ResourceKey<Level> dimension) {
        TerrainWorld w = TerrainWorld.current();
        if (w != null && w.vanilla.any())
            super.createStructures(registryAccess, state, structureManager, chunk, templateManager, dimension);
    }

    @Override
    public void createReferences(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk) {
        TerrainWorld w = TerrainWorld.current();
        if (w != null && w.vanilla.any())
            super.createReferences(level, structureManager, chunk);
    }

    @Override
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structure, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        TerrainWorld w = TerrainWorld.current();
        // Without vanilla structures no search is made, and null is returned as for a structure
        // not found.
        return w != null && w.vanilla.any()
                ? super.findNearestMapStructure(level, structure, pos, searchRadius, skipKnownStructures) : null;
    }

    /* --- Mobs from the fauna data --- */

    /** The fauna's spawn list for the category at the position, else vanilla's. */
    @Override
    public WeightedList<MobSpawnSettings.SpawnerData> getMobsAt(Level level, StructureManager structureManager,
                                                                MobCategory category, BlockPos pos) {
        TerrainWorld w = TerrainWorld.current();
        if (w != null) {
            // An empty Optional means the fauna has no rule here, and vanilla's list is used.
            Optional<WeightedList<MobSpawnSettings.SpawnerData>> ours = w.fauna().at(category, pos);
            if (ours.isPresent()) return ours.get();
        }
        return super.getMobsAt(level, structureManager, category, pos);
    }

    /**
     * The chunk's structure entities and its creatures: from the fauna where it has a
     * list for the chunk (an empty list spawns nothing), else the vanilla way.
     */
    public void spawnOriginalMobs(WorldGenRegion region) {
        ChunkPos pos = region.getCenter();
        TerrainWorld tw = TerrainWorld.current();
        if (tw != null) spawnStructureEntities(region, tw, pos);
        BlockPos at = pos.getWorldPosition().atY(region.getMaxY());
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(RandomSupport.generateUniqueSeed()));
        random.setDecorationSeed(region.getSeed(), pos.getMinBlockX(), pos.getMinBlockZ());
        TerrainWorld w = TerrainWorld.current();
        Optional<WeightedList<MobSpawnSettings.SpawnerData>> ours = w == null ? Optional.empty()
                : w.fauna().at(MobCategory.CREATURE, at);
        // An absent fauna list falls back to vanilla's spawning. A present but empty list spawns
        // no creatures at all.
        if (ours.isEmpty()) {
            NaturalSpawner.spawnMobsForChunkGeneration(region, at, pos, random);
        } else if (!ours.get().isEmpty()) {
            spawnCreatures(region, ours.get(), at, pos, random);
        }
    }

    /**
     * Vanilla's chunk-generation spawn loop for a fauna list: groups while a roll stays
     * under the world-gen spawn probability, up to 4 tries per member with jitter inside
     * the chunk; honours the {@code SPAWN_MOBS} gamerule. Types the fauna allows
     * anywhere only need firm, lit ground instead of the vanilla spawn rules.
     */
    private static void spawnCreatures(ServerLevelAccessor level, WeightedList<MobSpawnSettings.SpawnerData> list,
                                       BlockPos at, ChunkPos chunk, RandomSource random) {
        if (!level.getLevel().getGameRules().get(net.minecraft.world.level.gamerules.GameRules.SPAWN_MOBS))
            return;
        // Each group is started while a roll stays under this probability, taken at the chunk's
        // top corner.
        float chance = level.environmentAttributes().getValue(
                net.minecraft.world.attribute.EnvironmentAttributes.CREATURE_WORLD_GEN_SPAWN_PROBABILITY, at);
        int x0 = chunk.getMinBlockX(), z0 = chunk.getMinBlockZ();
        TerrainWorld tw = TerrainWorld.current();
        while (random.nextFloat() < chance) {
            Optional<MobSpawnSettings.SpawnerData> picked = list.getRandom(random);
            // An empty pick still uses up a roll of the loop.
            if (picked.isEmpty()) continue;
            MobSpawnSettings.SpawnerData data = picked.get();
            EntityType<?> type = data.type();
            int count = data.count().sample(random);
            SpawnGroupData group = null;
            int x = x0 + random.nextInt(16);
            int z = z0 + random.nextInt(16);
            // The group's starting column, to which jitter returns when it leaves the chunk.
            int ox = x, oz = z;
            for (int i = 0; i < count; i++) {
                boolean placed = false;
                // Each member gets at most 4 tries; a failed try moves the position and retries.
                for (int tries = 0; !placed && tries < 4; tries++) {
                    BlockPos p = topFreePos(level, type, x, z);
                    // Fauna types allowed anywhere skip vanilla's placement and spawn rules and
                    // only need firm ground.
                    boolean anywhere = tw != null && tw.fauna().anywhere(type, p);
                    if (type.canSummon() && (anywhere
                            ? firm(level, p) : SpawnPlacements.isSpawnPositionOk(type, level, p))) {
                        /* keep the mob's box inside the chunk */
                        float w = type.getWidth();
                        // Keeps the whole spawn box inside the chunk. With width 0.9, x is clamped
                        // to x0 + 0.9 .. x0 + 15.1.
                        double dx = Mth.clamp(x, x0 + w, x0 + 16.0 - w);
                        double dz = Mth.clamp(z, z0 + w, z0 + 16.0 - w);
                        if (level.noCollision(type.getSpawnAABB(dx, p.getY(), dz)) && (anywhere
                                || SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.CHUNK_GENERATION,
                                        BlockPos.containing(dx, p.getY(), dz), level.getRandom()))) {
                            Entity e;
                            try {
                                e = type.create(level.getLevel(), EntitySpawnReason.NATURAL);
                            } catch (Exception ex) {
                                LOGGER.warn("Failed to create mob", ex);
                                continue;
                            }
                            if (e == null) continue;
                            e.snapTo(dx, p.getY(), dz, random.nextFloat() * 360.0F, 0.0F);
                            if (e instanceof Mob mob && (anywhere
                                    || mob.checkSpawnRules(level, EntitySpawnReason.CHUNK_GENERATION))
                                    && mob.checkSpawnObstruction(level)) {
                                // The group data returned here is passed to the next member, so
                                // one group shares it.
                                group = mob.finalizeSpawn(level,
                                        level.getCurrentDifficultyAt(mob.blockPosition()),
                                        EntitySpawnReason.CHUNK_GENERATION, group);
                                level.addFreshEntityWithPassengers(mob);
                                placed = true;
                            }
                        }
                    }
                    /* Jitter for the next try; back near the group's start when it left the chunk. */
                    x += random.nextInt(5) - random.nextInt(5);
                    z += random.nextInt(5) - random.nextInt(5);
                    // Each axis moves by -4..4. Redrawing around the start, which lies in the
                    // chunk, always gets back inside in the end.
                    while (x < x0 || x >= x0 + 16 || z < z0 || z >= z0 + 16) {
                        x = ox + random.nextInt(5) - random.nextInt(5);
                        z = oz + random.nextInt(5) - random.nextInt(5);
                    }
                }
            }
        }
    }

    /** Dry, solid ground that isn't leaves, under a dry cell brighter than 8. */
    private static boolean firm(LevelReader level, BlockPos p) {
        BlockState below = level.getBlockState(p.below());
        return !below.isAir() && below.getFluidState().isEmpty() && !below.is(BlockTags.LEAVES)
                && level.getBlockState(p).getFluidState().isEmpty() && level.getRawBrightness(p, 0) > 8;
    }

    /** The type's spawn position on top of the column, by its heightmap and placement type. */
    private static BlockPos topFreePos(LevelReader level, EntityType<?> type, int x, int z) {
        // The spawn position follows the type's heightmap and placement type, so a water mob gets
        // a position in water.
        int y = level.getHeight(SpawnPlacements.getHeightmapType(type), x, z);
        return SpawnPlacements.getPlacementType(type).adjustSpawnPosition(level, new BlockPos(x, y, z));
    }

    public int getGenDepth() {
        // Together with getMinY these match the -64 and 1088 bounds used for worlds looked up
        // outside a level.
        return 1088;
    }

    @Override
    public int getSeaLevel() {
        return SEA_LEVEL;
    }

    public int getMinY() {
        return -64;
    }

    public int getSpawnHeight(LevelHeightAccessor level) {
        return 64;
    }

    /** The ocean floor heightmaps leave water out; the others count it. */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // Only the two ocean-floor heightmaps exclude water; every other type counts the water
        // surface.
        boolean wet = type != Heightmap.Types.OCEAN_FLOOR && type != Heightmap.Types.OCEAN_FLOOR_WG;
        return world(randomState, level).ground(x, z, wet);
    }

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        TerrainWorld w = world(randomState, level);
        TerrainWorld.Chunk c = w.chunk(x >> 4, z >> 4);
        BlockState[] column = new BlockState[w.height];
        // This is the column's offset within a 256-id level. x -3 gives x & 15 = 13.
        int i = (z & 15) << 4 | x & 15;
        // Levels at or above the chunk's top are air.
        for (int y = 0; y < w.height; y++)
            column[y] = y + w.minY < c.top() ? w.state(c.state(y * 256 + i)) : Blocks.AIR.defaultBlockState();
        return new NoiseColumn(w.minY, column);
    }

    public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos, SamplerContext context) {
        TerrainWorld w = TerrainWorld.current();
        if (w != null)
            info.add("SRTG: " + w.describe(pos.getX(), pos.getZ()));
    }
}
