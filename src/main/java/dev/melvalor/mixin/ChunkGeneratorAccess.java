/*
 * Mixin accessor that lets other code read ChunkGenerator's private featuresPerStep field by
 * casting a generator to this interface.
 */
package dev.melvalor.mixin;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the generator's per-step feature list ({@code featuresPerStep}). */
@Mixin(ChunkGenerator.class)
public interface ChunkGeneratorAccess {
    /**
     * Returns the field's Supplier itself, so callers must call get() to reach the per-step list.
     */
    @Accessor("featuresPerStep")
    Supplier<List<FeatureSorter.StepFeatureData>> melvalor$featuresPerStep();
}
