/*
 * Adds a seed field to every RandomState, filled from the constructor's seed argument, and makes
 * RandomState implement SeededRandomState so the field can be read back.
 */
package dev.melvalor.mixin;

import dev.melvalor.world.SeededRandomState;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RandomState.class)
public class RandomStateMixin implements SeededRandomState {

	@Unique
	private long melvalor$seed;

	/**
	 * Runs at the constructor's tail, so the seed is stored before the new object is returned to
	 * any caller.
	 */
	@Inject(method = "<init>", at = @At("TAIL"))
	private void melvalor$keepSeed(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises,
			long seed, CallbackInfo ci) {
		melvalor$seed = seed;
	}

	@Override
	public long melvalor$seed() {
		return melvalor$seed;
	}

}
