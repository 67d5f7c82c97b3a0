// Stand-in for Minecraft's Structure: a kind of structure, the biomes it comes in, its decoration step and terrain adaptation.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;

public class Structure {
    private final HolderSet<Biome> biomes;
    private final GenerationStep.Decoration step;
    private final TerrainAdjustment adaptation;

    public Structure(HolderSet<Biome> biomes, GenerationStep.Decoration step, TerrainAdjustment adaptation) {
        this.biomes = biomes;
        this.step = step;
        this.adaptation = adaptation;
    }

    public HolderSet<Biome> biomes() {
        return biomes;
    }

    public GenerationStep.Decoration step() {
        return step;
    }

    public TerrainAdjustment terrainAdaptation() {
        return adaptation;
    }
}
