// Stand-in for Minecraft's Structure: a kind of structure, its decoration step and terrain adaptation.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.GenerationStep;

public class Structure {
    private final GenerationStep.Decoration step;
    private final TerrainAdjustment adaptation;

    public Structure(GenerationStep.Decoration step, TerrainAdjustment adaptation) {
        this.step = step;
        this.adaptation = adaptation;
    }

    public GenerationStep.Decoration step() {
        return step;
    }

    public TerrainAdjustment terrainAdaptation() {
        return adaptation;
    }
}
