// Stand-in for Minecraft's ChunkAccess: one chunk's sections, heightmaps, marks, block entity data and entities.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess implements BlockGetter {
    private final ChunkPos pos;
    private final LevelHeightAccessor heights;
    private final LevelChunkSection[] sections;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private final Set<BlockPos> postProcessing = new LinkedHashSet<>();
    private final Map<BlockPos, CompoundTag> blockEntityNbt = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private ChunkStatus status = ChunkStatus.EMPTY;

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor heights) {
        this.pos = pos;
        this.heights = heights;
        sections = new LevelChunkSection[heights.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() {
        return pos;
    }

    @Override
    public int getMinY() {
        return heights.getMinY();
    }

    @Override
    public int getHeight() {
        return heights.getHeight();
    }

    public LevelHeightAccessor getHeightAccessorForGeneration() {
        return this;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public ChunkStatus getPersistedStatus() {
        return status;
    }

    public void setPersistedStatus(ChunkStatus status) {
        this.status = status;
    }

    @Override
    public BlockState getBlockState(BlockPos p) {
        if (isOutsideBuildHeight(p.getY())) return Blocks.AIR.defaultBlockState();
        return sections[getSectionIndex(p.getY())].getBlockState(p.getX() & 15, p.getY() & 15, p.getZ() & 15);
    }

    /** Sets a block, keeping the primed heightmaps up to date; returns the state it replaced. */
    public BlockState setBlockState(BlockPos p, BlockState state, int flags) {
        if (isOutsideBuildHeight(p.getY())) return Blocks.AIR.defaultBlockState();
        BlockState old = sections[getSectionIndex(p.getY())].setBlockState(p.getX() & 15, p.getY() & 15, p.getZ() & 15, state);
        for (Heightmap h : heightmaps.values()) h.update(p.getX() & 15, p.getY(), p.getZ() & 15, state);
        return old;
    }

    /** Fills every 4x4x4 cell's biome from the resolver, by quart coordinates. */
    public void fillBiomesFromNoise(BiomeResolver resolver) {
        int qx = pos.getMinBlockX() >> 2, qz = pos.getMinBlockZ() >> 2;
        for (int s = 0; s < sections.length; s++) {
            int qy = (getMinSectionY() + s) << 2;
            for (int i = 0; i < 64; i++)
                sections[s].getBiomes().set(i, resolver.getNoiseBiome(qx + (i & 3), qy + (i >> 4), qz + (i >> 2 & 3)));
        }
    }

    /** The biome at quart coordinates; heights outside the chunk take the nearest section's. */
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        int y = Math.clamp(qy, getMinY() >> 2, getMaxY() >> 2);
        return sections[(y >> 2) - getMinSectionY()].getNoiseBiome(qx & 3, y & 3, qz & 3);
    }

    public void markPosForPostProcessing(BlockPos p) {
        postProcessing.add(new BlockPos(p.getX(), p.getY(), p.getZ()));
    }

    public Set<BlockPos> getPostProcessing() {
        return postProcessing;
    }

    /** Keeps block entity data for the position its x, y and z name. */
    public void setBlockEntityNbt(CompoundTag tag) {
        blockEntityNbt.put(new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0)), tag);
    }

    public CompoundTag getBlockEntityNbt(BlockPos p) {
        return blockEntityNbt.get(p);
    }

    /** An entity made during generation; it joins the level when the chunk is full. */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
    }

    /** The first free y above the column's highest block counted by the type; world or local x and z. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        Heightmap h = heightmaps.get(type);
        if (h == null) Heightmap.primeHeightmaps(this, Set.of(type));
        return heightmaps.get(type).getFirstAvailable(x & 15, z & 15);
    }
}
