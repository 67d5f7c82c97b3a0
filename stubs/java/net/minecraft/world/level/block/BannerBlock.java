// Stand-in for Minecraft's BannerBlock: a standing banner.
package net.minecraft.world.level.block;

public abstract class BannerBlock extends Block {
    protected BannerBlock(Properties properties) { super(properties); }
}
