// Stand-in for Minecraft's ServerChunkCache: a level's chunks, generated on demand through the game's steps in order.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGeneratorStructureState structureState;
    private final Map<Long, ChunkAccess> chunks = new ConcurrentHashMap<>();
    private final List<ChunkPos> tickets = new ArrayList<>();

    /** With no generator, chunks come empty. */
    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState, ChunkGeneratorStructureState state) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
        this.structureState = state;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        return randomState;
    }

    public ChunkGeneratorStructureState getGeneratorState() {
        return structureState;
    }

    /** The chunk in whatever state it has reached, or null if it was never asked for. */
    public ChunkAccess getChunkNow(int x, int z) {
        return chunks.get(ChunkPos.pack(x, z));
    }

    /** Asks for the chunks around pos to stay loaded; the stand-in keeps them all, and keeps the positions asked for, in order. */
    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.add(pos);
    }

    public List<ChunkPos> tickets() {
        return tickets;
    }

    /** Made at once on the calling thread; without load, only a chunk already there. */
    private CompletableFuture<ChunkResult<ChunkAccess>> getChunkFutureMainThread(int x, int z, ChunkStatus status, boolean load) {
        ChunkAccess c = load ? getChunk(x, z, status) : getChunkNow(x, z);
        return CompletableFuture.completedFuture(new ChunkResult<>(c != null && c.getPersistedStatus().isOrAfter(status) ? c : null));
    }

    /** The chunk, taken through the generation steps up to {@code status}. */
    public synchronized ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        ChunkAccess c = chunks.computeIfAbsent(ChunkPos.pack(x, z), k -> new LevelChunk(new ChunkPos(x, z), level));
        while (!c.getPersistedStatus().isOrAfter(status)) {
            ChunkStatus next = ChunkStatus.values()[c.getPersistedStatus().ordinal() + 1];
            c.setPersistedStatus(next);
            if (generator != null || next == ChunkStatus.FULL) run(next, c);
        }
        return c;
    }

    private void run(ChunkStatus step, ChunkAccess c) {
        StructureManager structures = level.structureManager();
        switch (step) {
            case STRUCTURE_STARTS -> generator.createStructures(level.registryAccess(), structureState, structures, c, null, level.dimension());
            case STRUCTURE_REFERENCES -> generator.createReferences(new WorldGenRegion(level, c, 0), structures, c);
            case BIOMES -> generator.createBiomes(randomState, Blender.empty(), structures, c).join();
            case NOISE -> generator.buildTerrain(c, Blender.empty(), randomState, structures, level.getBiomeManager(),
                    new WorldGenRegion(level, c, 0), new HashSet<>()).join();
            case FEATURES -> {
                // Decoration reads and writes the neighbours, so they need their terrain first.
                ChunkPos.rangeClosed(c.getPos(), 1).forEach(p -> getChunk(p.x(), p.z(), ChunkStatus.NOISE));
                generator.applyBiomeDecoration(new WorldGenRegion(level, c, 1), c, structures);
            }
            case SPAWN -> generator.spawnOriginalMobs(new WorldGenRegion(level, c, 0));
            case FULL -> level.promote(c);
            default -> {}
        }
    }
}
