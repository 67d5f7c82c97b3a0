package dev.melvalor.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A branch of a tree that grows in water (mangrove). */
public class WetBranchBlock extends BranchBlock {
    public WetBranchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
