package dev.melvalor.block;

import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A plant two blocks tall: tall grasses, ferns and flowers. */
public class LowDoublePlantBlock extends DoublePlantBlock {
    public LowDoublePlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
