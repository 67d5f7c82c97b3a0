package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Two-block reeds of the water's edge: they stand where plants or sugar cane may. */
public class ReedsBlock extends DoublePlantBlock {
    public ReedsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return PlantGround.vegetation(state) || state.is(PlantGround.SUGAR_CANE);
    }
}
