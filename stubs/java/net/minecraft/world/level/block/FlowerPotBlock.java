// Stand-in for Minecraft's FlowerPotBlock: a flower pot.
package net.minecraft.world.level.block;

public abstract class FlowerPotBlock extends Block {
    protected FlowerPotBlock(Properties properties) { super(properties); }
}
