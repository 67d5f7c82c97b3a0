// Stand-in for Minecraft's BushBlock: a plain low plant.
package net.minecraft.world.level.block;

public class BushBlock extends VegetationBlock {
    public BushBlock(Properties properties) { super(properties); }
}
