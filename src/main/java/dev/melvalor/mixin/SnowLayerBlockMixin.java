package dev.melvalor.mixin;

import dev.melvalor.block.LayerBlock;
import dev.melvalor.block.SmoothGround;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes the vanilla snow layer behave like smooth ground: a floor-only occlusion shape, smooth collision,
 * and a single snow layer placed on a {@link LayerBlock} folds into that block's {@code SNOWY} flag. */
@Mixin(SnowLayerBlock.class)
abstract class SnowLayerBlockMixin extends Block {
    /**
     * Only satisfies extending Block; Mixin merges this class into SnowLayerBlock and never
     * constructs it.
     */
    SnowLayerBlockMixin(BlockBehaviour.Properties settings) { super(settings); }

    /**
     * Only the floor occludes, whatever the layer count.
     */
    protected VoxelShape getOcclusionShape(BlockState state) { return LayerBlock.FLOOR; }

    /** A single snow layer placed on a {@link LayerBlock} is removed and marks the block below as snowy. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean notify) {
        super.onPlace(state, level, pos, oldState, notify);
        // Server only, and only for single-layer snow; deeper snow stays a normal snow block.
        if (level.isClientSide() || state.getValue(SnowLayerBlock.LAYERS) != 1) return;
        BlockState below = level.getBlockState(pos.below());
        if (below.getBlock() instanceof LayerBlock) {
            // The snow is removed even when the block below is already snowy, so a single layer
            // never sits on a layer block.
            level.removeBlock(pos, false);
            // Skips the block update when the flag is already set.
            if (!below.getValue(LayerBlock.SNOWY)) {
                level.setBlockAndUpdate(pos.below(), below.setValue(LayerBlock.SNOWY, true));
            }
        }
    }

    /** Smooth snow collides with the smooth-ground surface instead of its own shape. */
    @Inject(method = "getCollisionShape", at = @At("HEAD"), cancellable = true)
    private void melvalor$walkSmooth(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context,
                                        CallbackInfoReturnable<VoxelShape> cir) {
        // Other getters fall through to vanilla's layered snow shape.
        if (!(world instanceof CollisionGetter)) return;
        if (!SmoothGround.smooth(state)) return;
        cir.setReturnValue(LayerBlock.filled(SmoothGround.collision(world, pos, 0.125F, Shapes.empty()), world, pos));
    }
}
