package dev.melvalor.block;

import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A young tree too small to grow on: ground decoration. */
public class SeedlingBlock extends BushBlock {
    public SeedlingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
