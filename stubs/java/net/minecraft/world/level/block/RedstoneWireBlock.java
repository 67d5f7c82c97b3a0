// Stand-in for Minecraft's RedstoneWireBlock.
package net.minecraft.world.level.block;

public class RedstoneWireBlock {
}
