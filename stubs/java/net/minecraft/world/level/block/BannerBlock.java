// Stand-in for Minecraft's BannerBlock.
package net.minecraft.world.level.block;

public class BannerBlock {
}
