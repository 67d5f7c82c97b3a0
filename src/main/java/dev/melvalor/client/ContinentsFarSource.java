/*
 * Gives the far-terrain mod its data for levels made by the continents generator. sourceFor
 * returns a source only when a current TerrainWorld exists and the level's biome source is a
 * ContinentsBiomeSource; otherwise it returns null. The returned record forwards column, tree and
 * block-state queries to that world, and biome lookups to the biome source.
 */
package dev.melvalor.client;

import dev.melvalor.world.ContinentsBiomeSource;
import dev.melvalor.world.TerrainWorld;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.sprezmods.farview.api.FarColumns;
import net.sprezmods.farview.api.FarSource;
import net.sprezmods.farview.api.FarSourceProvider;

/**
 * What the far-terrain mod draws for a world of continents.
 */
public final class ContinentsFarSource implements FarSourceProvider {

    @Override
    public FarSource sourceFor(ServerLevel level) {
        TerrainWorld world = TerrainWorld.current();
        return world != null && level.getChunkSource().getGenerator().getBiomeSource()
                instanceof ContinentsBiomeSource biomes ? new Continents(world, biomes) : null;
    }

    private record Continents(TerrainWorld world, ContinentsBiomeSource biomes) implements FarSource {
        @Override
        public FarColumns lod(int x0, int z0, int n, int stride) {
            var c = world.lod(x0, z0, n, stride);
            // The world's columns and runs are rewrapped in the mod's own type.
            return new FarColumns(c.columns(), c.runs());
        }

        @Override
        public int[] trees(int x0, int z0, int n, int stride) {
            return world.trees(x0, z0, n, stride);
        }

        @Override
        public BlockState state(int i) {
            return world.state(i);
        }

        @Override
        public int stateCount() {
            return world.stateCount();
        }

        @Override
        public Biome biome(int i) {
            // Negative indices fall back to biome 0.
            return biomes.holder(Math.max(0, i)).value();
        }

        @Override
        public String describe() {
            return "the world of continents";
        }
    }
}
