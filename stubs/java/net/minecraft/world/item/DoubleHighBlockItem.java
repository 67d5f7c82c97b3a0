// Stand-in for Minecraft's DoubleHighBlockItem: places a two-block-tall block, upper half first.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        var above = context.getClickedPos().above();
        if (!context.getLevel().getBlockState(above).canBeReplaced()) return false;
        // Sets the upper half itself; Minecraft clears the space above and the block adds the
        // upper half.
        context.getLevel().setBlock(above, state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER),
                Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
        return super.placeBlock(context, state);
    }
}
