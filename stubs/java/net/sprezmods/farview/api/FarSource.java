// Stand-in for the far-view mod's FarSource: a level's far terrain, columns and trees, with the states and biomes they index.
package net.sprezmods.farview.api;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface FarSource {
    FarColumns lod(int x0, int z0, int n, int stride);

    int[] trees(int x0, int z0, int n, int stride);

    BlockState state(int i);

    int stateCount();

    Biome biome(int i);

    String describe();
}
