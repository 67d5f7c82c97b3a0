// Stand-in for Minecraft's BambooSaplingBlock: a bamboo shoot.
package net.minecraft.world.level.block;

public abstract class BambooSaplingBlock extends Block {
    protected BambooSaplingBlock(Properties properties) { super(properties); }
}
