package dev.melvalor.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.melvalor.block.SmoothGround;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Smooth-ground movement: after a grounded horizontal move, glides the entity down onto smooth ground
 * within its step height, and prefers the step-up candidate that carries it furthest horizontally. */
@Mixin(Entity.class)
abstract class EntityMixin {
    /**
     * Shadow of vanilla's private static helper; Mixin binds calls to the target method, so this
     * body never runs.
     */
    @Shadow
    private static Vec3 collideWithShapes(Vec3 movement, AABB entityBox, List<VoxelShape> collisions) {
        throw new AssertionError();
    }

    /** Casts down by the step height under the moved box and, if smooth ground is found there, lands on it. */
    @Inject(method = "collide", at = @At("RETURN"), cancellable = true)
    private void melvalor$stepDown(Vec3 movement, CallbackInfoReturnable<Vec3> cir) {
        Entity self = (Entity) (Object) this;
        float step = self.maxUpStep();
        Vec3 moved = cir.getReturnValue();
        // Only for a grounded, non-rising move that actually went somewhere horizontally.
        if (step <= 0 || movement.y > 0 || !self.onGround() || self.isPassenger() || moved.horizontalDistanceSqr() < 1.0E-8) return;

        // Starts the downward cast from where the vanilla move left the box, not from where it
        // began.
        AABB box = self.getBoundingBox().move(moved);
        Level level = self.level();
        // down is zero or negative and capped at -step; e.g. step 0.6 with a floor 0.25 below
        // gives -0.25.
        double down = Shapes.collide(Direction.Axis.Y, box, level.getBlockCollisions(self, box.expandTowards(0, -step, 0)), -step);
        // Skip when there is nothing to descend, or the cast found no floor within the step height.
        if (down > -1.0E-7 || down <= -step + 1.0E-7 || !melvalor$smoothUnder(level, box.move(0, down, 0))) return;

        // Land exactly where the cast stopped.
        cir.setReturnValue(new Vec3(moved.x, moved.y + down, moved.z));
    }

    /** Whether smooth ground lies in the column up to two blocks under the box's footprint. */
    private static boolean melvalor$smoothUnder(Level level, AABB box) {
        // The epsilon makes a bottom resting exactly on 64.0 probe block 63, the block being stood
        // on.
        int y = Mth.floor(box.minY - 1.0E-4);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Subtracting 1.0E-7 keeps a box edge lying exactly on a block boundary from pulling in
        // the neighbouring column.
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX - 1.0E-7); x++) {
            for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ - 1.0E-7); z++) {
                for (int dy = 0; dy <= 2; dy++) {
                    if (SmoothGround.smooth(level.getBlockState(pos.set(x, y - dy, z)))) return true;
                }
            }
        }
        return false;
    }

    /** Vanilla tries step-up heights in order and takes the first that works. Moves the candidate that carries
     * the most horizontal distance to the front, ties keeping vanilla's order. */
    @WrapOperation(method = "collide",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;collectCandidateStepUpHeights(Lnet/minecraft/world/phys/AABB;Ljava/util/List;FF)[F"))
    private float[] melvalor$furthestStepFirst(
        AABB entityBox, List<VoxelShape> collisions, float stepHeight, float blockPartialStepHeight,
        Operation<float[]> original, @Local(argsOnly = true) Vec3 movement
    ) {
        float[] heights = original.call(entityBox, collisions, stepHeight, blockPartialStepHeight);
        // With fewer than two candidates there is nothing to reorder.
        if (heights.length < 2) return heights;

        int best = 0;
        // Starts at -1 so the first candidate wins the first comparison even when it moves zero
        // distance.
        double bestDist = -1;
        for (int i = 0; i < heights.length; i++) {
            // Each candidate is simulated as the full horizontal move lifted by that height,
            // against the same collisions vanilla uses.
            Vec3 s = collideWithShapes(new Vec3(movement.x, heights[i], movement.z), entityBox, collisions);
            // Strictly greater past an epsilon, so near-ties keep the earlier candidate.
            double dist = s.horizontalDistanceSqr();
            if (dist > bestDist + 1.0E-9) { bestDist = dist; best = i; }
        }
        // The original array is returned when the first candidate already wins, so no copy is
        // made.
        if (best == 0) return heights;

        // E.g. heights [a, b, c, d] with best 2 give [c, a, b, d]: earlier entries shift right by
        // one, later ones stay put.
        float[] reordered = new float[heights.length];
        reordered[0] = heights[best];
        System.arraycopy(heights, 0, reordered, 1, best);
        System.arraycopy(heights, best + 1, reordered, best + 1, heights.length - best - 1);
        return reordered;
    }
}
