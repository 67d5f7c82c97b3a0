// Stand-in for Minecraft's PlaceOnWaterBlockItem: a block item for blocks that float on water.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block, Properties properties) { super(block, properties); }
}
