// Stand-in for Minecraft's LeafLitterBlock.
package net.minecraft.world.level.block;

public class LeafLitterBlock {
}
