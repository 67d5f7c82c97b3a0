package dev.melvalor.block;

import net.minecraft.world.level.block.Block;

/** A sapling that grows its species from the tree library. */
public class TreeSaplingBlock extends Block {
}
