// Stand-in for Minecraft's BushBlock: a plain low plant.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BushBlock extends VegetationBlock {
    public BushBlock(Properties properties) { super(properties); }

    /** A bush's own ground rule: the vegetation ground. */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return super.mayPlaceOn(state, level, pos); }
}
