// Stand-in for Minecraft's SnowyBlock: a block with a snowy top.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * SNOWY never follows the block above in this stub, unlike Minecraft, which updates it.
 */
public class SnowyBlock extends Block {
    public static final BooleanProperty SNOWY = BlockStateProperties.SNOWY;

    public SnowyBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(SNOWY, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(SNOWY); }
}
