// Stand-in for Minecraft's FallingBlock: a block that falls while nothing holds it up; it drops straight to the ground.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block {
    protected FallingBlock(Properties properties) { super(properties); }

    /** The codec every falling block type names. */
    protected abstract MapCodec<? extends FallingBlock> codec();

    public abstract int getDustColor(BlockState state, BlockGetter level, BlockPos pos);

    /** Air, fire, fluids and replaceable blocks let a falling block through. */
    public static boolean isFree(BlockState state) {
        return state.isAir() || state.is(Blocks.FIRE) || !state.getFluidState().isEmpty() || state.canBeReplaced();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, 2);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        ticks.scheduleTick(pos, this, 2);
        return state;
    }

    /**
     * Minecraft's tick spawns a falling-block entity that drops over later ticks, but this stub
     * moves the block at once to the lowest free spot, with no entity.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos to = pos;
        while (to.getY() > level.getMinY() && isFree(level.getBlockState(to.below()))) to = to.below();
        if (to.equals(pos)) return;
        level.removeBlock(pos, false);
        level.setBlockAndUpdate(to, state);
    }
}
