// Stand-in for Minecraft's Beardifier: the density that structures near a chunk add to its terrain.
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;

public final class Beardifier {
    /** No adapting structure near: adds nothing. */
    public static final Beardifier EMPTY = new Beardifier();
    /** Where a sampler context's user fields hold the beardifier. */
    public static final ContextKey<Beardifier> CONTEXT_KEY = new ContextKey<>(Identifier.withDefaultNamespace("beardifier"));

    public static Beardifier forStructuresInChunk(StructureManager structures, ChunkPos pos) {
        return structures.startsForStructure(pos.x(), pos.z(), s -> s.terrainAdaptation() != TerrainAdjustment.NONE)
                .isEmpty() ? EMPTY : new Beardifier();
    }

    public float sampleValue(SamplerContext context, int x, int y, int z) {
        return 0f;
    }
}
