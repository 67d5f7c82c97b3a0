/*
 * Lets bush-type plants stand on extra ground. The injection runs at the head of
 * BushBlock.mayPlaceOn and forces true when the block below matches PlantGround.VEGETATION. Any
 * other ground falls through to the vanilla check.
 */
package dev.melvalor.mixin;

import dev.melvalor.block.PlantGround;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BushBlock.class)
abstract class BushBlockMixin {

	@Inject(method = "mayPlaceOn", at = @At("HEAD"), cancellable = true)
	private void melvalor$onLayers(BlockState state, BlockGetter level,
	                                  BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
		// Setting a return value on a cancellable callback ends the method early, so the vanilla
		// ground rule never runs for matching states.
		if (state.is(PlantGround.VEGETATION)) cir.setReturnValue(true);
	}
}
