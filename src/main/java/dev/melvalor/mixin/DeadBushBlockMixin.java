/*
 * Lets dead bushes stand on extra ground. It hooks the head of DeadBushBlock.mayPlaceOn and
 * returns true when the block below matches PlantGround.DRY_VEGETATION. Otherwise it leaves the
 * vanilla check untouched.
 */
package dev.melvalor.mixin;

import dev.melvalor.block.PlantGround;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DeadBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DeadBushBlock.class)
abstract class DeadBushBlockMixin {

	@Inject(method = "mayPlaceOn", at = @At("HEAD"), cancellable = true)
	private void melvalor$onLayers(BlockState state, BlockGetter level,
	                                  BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
		// Because the callback is cancellable, setting the value here skips the original body; a
		// non-matching state continues to vanilla logic.
		if (state.is(PlantGround.DRY_VEGETATION)) cir.setReturnValue(true);
	}
}
