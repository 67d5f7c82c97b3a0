// Stand-in for Minecraft's WalkNodeEvaluator: reads the world for a walking mob's path search, a step at a time.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WalkNodeEvaluator extends NodeEvaluator {
    /** The height a mob stands at in the block: the top of the collision shape below it. */
    public static double getFloorLevel(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.below();
        VoxelShape shape = level.getBlockState(below).getCollisionShape(level, below);
        return below.getY() + (shape.isEmpty() ? 0 : shape.max(Direction.Axis.Y));
    }

    /** What the cell is to a walker: blocked where a collision shape is, water where water is, else open. */
    public static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.getCollisionShape(level, pos).isEmpty()) return PathType.BLOCKED;
        return state.getFluidState().is(FluidTags.WATER) ? PathType.WATER : PathType.OPEN;
    }

    /** The node that a walker at height y reaches in the column at x, z: the cell there when it is open (or the open cells below it,
     * down a drop of up to three), else the cell above by a jump; null where neither is. */
    public Node step(int x, int y, int z) {
        BlockGetter level = currentContext.level();
        BlockPos pos = new BlockPos(x, y, z);
        if (getPathTypeFromState(level, pos) == PathType.BLOCKED) return tryJumpOn(pos.above());
        for (int drop = 0; drop < 3 && getPathTypeFromState(level, pos.below()) != PathType.BLOCKED; drop++) pos = pos.below();
        return node(pos);
    }

    /** The cell a jump lands in: only one that is open and where the mob's box fits over its floor. */
    private Node tryJumpOn(BlockPos pos) {
        double floor = getFloorLevel(currentContext.level(), pos), r = mob.getBbWidth() / 2.0;
        AABB box = new AABB(pos.getX() + 0.5 - r, floor, pos.getZ() + 0.5 - r, pos.getX() + 0.5 + r, floor + mob.getBbHeight(), pos.getZ() + 0.5 + r);
        return getPathTypeFromState(currentContext.level(), pos) == PathType.BLOCKED || hasCollisions(box) ? null : node(pos);
    }

    private boolean hasCollisions(AABB box) { return !currentContext.level().noCollision(mob, box); }

    private Node node(BlockPos pos) {
        Node node = new Node(pos);
        node.type = getPathTypeFromState(currentContext.level(), pos);
        return node;
    }
}
