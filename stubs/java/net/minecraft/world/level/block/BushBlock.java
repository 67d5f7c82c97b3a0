// Stand-in for Minecraft's BushBlock.
package net.minecraft.world.level.block;

public class BushBlock {
}
