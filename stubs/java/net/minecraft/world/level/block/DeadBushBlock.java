// Stand-in for Minecraft's DeadBushBlock: a dead bush, on dry ground.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class DeadBushBlock extends VegetationBlock {
    public DeadBushBlock(Properties properties) { super(properties); }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(BlockTags.SUPPORTS_DRY_VEGETATION);
    }
}
