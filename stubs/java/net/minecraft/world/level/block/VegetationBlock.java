// Stand-in for Minecraft's VegetationBlock.
package net.minecraft.world.level.block;

public class VegetationBlock {
}
