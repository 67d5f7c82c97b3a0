package dev.melvalor.block;

import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A low cushion of moss on the ground. */
public class MossBlock extends BushBlock {
    public MossBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
