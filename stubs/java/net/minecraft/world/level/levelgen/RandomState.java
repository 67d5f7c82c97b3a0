// Stand-in for Minecraft's RandomState: a world's seeded noise state.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.densityfunction.DensityBufferPool;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
    public RandomState(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
    }

    public DensityBufferPool acquireDensityBufferPool() {
        return new DensityBufferPool();
    }

    public void releaseDensityBufferPool(DensityBufferPool pool) {}

    /** The climate the world's noise gives (the continents read none of it). */
    public Climate.Sampler createClimateSampler(SamplerContext context) {
        return new Climate.Sampler() {};
    }
}
