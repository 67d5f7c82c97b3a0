// Stand-in for Minecraft's BambooStalkBlock: bamboo.
package net.minecraft.world.level.block;

public abstract class BambooStalkBlock extends Block {
    protected BambooStalkBlock(Properties properties) { super(properties); }
}
