package dev.melvalor.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Bare soil in layers: smothered grass layers turn into it, and grass spreads back onto it. */
public class DirtLayerBlock extends LayerBlock {
    public DirtLayerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
