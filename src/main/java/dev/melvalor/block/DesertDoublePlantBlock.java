/*
 * A two-block plant that differs from DoublePlantBlock only in its ground: the lower half may
 * stand only on a state that PlantGround.dry accepts.
 */
package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A two-block desert plant, on dry ground. */
public class DesertDoublePlantBlock extends DoublePlantBlock {
    public DesertDoublePlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // This replaces the parent's ground test, so any state that PlantGround.dry rejects
        // refuses this plant.
        return PlantGround.dry(state);
    }
}
