package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Ground for the ground-model tests: half-high sand layers on stone around a position, full blocks of it to the east. */
public final class SandSlope {
    private SandSlope() {}

    public static void around(Level level, BlockPos at) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                level.setBlockAndUpdate(at.offset(x, -1, z), Blocks.STONE.defaultBlockState());
                level.setBlockAndUpdate(at.offset(x, 0, z), ModBlocks.SAND_LAYER.defaultBlockState().setValue(LayerBlock.LAYERS, x > 0 ? 8 : 4));
            }
        }
    }
}
