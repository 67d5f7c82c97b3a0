package dev.melvalor.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.melvalor.block.LayerBlock;
import dev.melvalor.block.SmoothGround;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes pathfinding agree with the smooth-ground surface.
 *
 * <ul>
 *   <li>{@link #melvalor$layerFloor} — the floor of a layer is its smooth surface ({@link
 *       SmoothGround#middle}).
 *   <li>{@link #melvalor$headroom} — a jump blocked over smooth ground is retried with the box's bottom
 *       raised by up to half a block.
 *   <li>{@link #melvalor$layerType} — a layer cell is BLOCKED when its surface is at or above half height,
 *       otherwise WATER when waterlogged and OPEN otherwise.
 * </ul>
 * All three are skipped when {@code SmoothGround.legacyPaths} is set. */
@Mixin(WalkNodeEvaluator.class)
abstract class WalkNodeEvaluatorMixin {
    // Layer blocks, and vanilla snow outside a blocky world.
    private static boolean melvalor$layer(BlockState state) {
        // In a blocky world vanilla snow keeps vanilla pathing; a LayerBlock always counts as a
        // layer.
        return state.getBlock() instanceof LayerBlock || (state.is(Blocks.SNOW) && !SmoothGround.blockyWorld);
    }

    /** Floor height from the layer in the cell itself when its surface is below half height, else from a layer
     * directly below. */
    @Inject(method = "getFloorLevel(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)D", at = @At("HEAD"), cancellable = true)
    private static void melvalor$layerFloor(BlockGetter world, BlockPos pos, CallbackInfoReturnable<Double> cir) {
        // With legacyPaths set, vanilla computes the floor unchanged.
        if (SmoothGround.legacyPaths) return;
        BlockState state = world.getBlockState(pos);
        if (melvalor$layer(state)) {
            float middle = SmoothGround.middle(world, pos, state);
            // E.g. y 64 with middle 0.25 gives 64.25. At half height or above the cell is not
            // stood in, and the block below is checked instead.
            if (middle < 0.5F) { cir.setReturnValue((double) pos.getY() + middle); return; }
        }
        BlockPos floorPos = pos.below();
        BlockState floor = world.getBlockState(floorPos);
        if (melvalor$layer(floor)) {
            // The layer below counts at any height; e.g. middle 0.75 at y 63 gives 63.75. With no
            // layer below, vanilla's result stands.
            cir.setReturnValue((double) floorPos.getY() + SmoothGround.middle(world, floorPos, floor));
        }
    }

    /** When the jump box collides and smooth ground lies at or just below its bottom, re-tests with the box's
     * bottom raised by up to half a block. */
    @WrapOperation(method = "tryJumpOn", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/pathfinder/WalkNodeEvaluator;hasCollisions(Lnet/minecraft/world/phys/AABB;)Z"))
    private boolean melvalor$headroom(WalkNodeEvaluator self, AABB box, Operation<Boolean> original) {
        boolean blocked = original.call(self, box);
        // Only a blocked jump is retried.
        if (!blocked || SmoothGround.legacyPaths) return blocked;
        CollisionGetter world = ((NodeEvaluatorAccess) self).melvalor$context().level();
        // No epsilons here: a bottom at exactly 64.0 scans blocks 63 and 64, and an edge on a
        // block boundary includes the next column.
        int y = Mth.floor(box.minY);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean layer = false;
        scan:
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                for (int dy = -1; dy <= 0; dy++) {
                    if (SmoothGround.smooth(world.getBlockState(pos.set(x, y + dy, z)))) {
                        layer = true;
                        // One smooth block anywhere under the footprint is enough to allow the
                        // retry.
                        break scan;
                    }
                }
            }
        }
        if (!layer) return blocked;
        // Raises the bottom by 0.5, or by the box height less 0.01 when the box is shorter, so
        // minY stays below maxY; height 0.4 raises by 0.39.
        return original.call(self, box.setMinY(box.minY + Math.min(0.5, box.getYsize() - 0.01)));
    }

    /** Path type of a layer cell: BLOCKED at or above half height, otherwise WATER when waterlogged, else OPEN. */
    @Inject(method = "getPathTypeFromState(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/pathfinder/PathType;", at = @At("HEAD"), cancellable = true)
    private static void melvalor$layerType(BlockGetter world, BlockPos pos, CallbackInfoReturnable<PathType> cir) {
        if (SmoothGround.legacyPaths) return;
        BlockState state = world.getBlockState(pos);
        if (!melvalor$layer(state)) return;
        boolean inside = SmoothGround.middle(world, pos, state) < 0.5F;
        // Vanilla snow has no WATERLOGGED property, so only a LayerBlock is read for it.
        boolean wet = state.getBlock() instanceof LayerBlock && state.getValue(LayerBlock.WATERLOGGED);
        cir.setReturnValue(!inside ? PathType.BLOCKED : wet ? PathType.WATER : PathType.OPEN);
    }
}
