// Stand-in for Minecraft's PipeBlock.
package net.minecraft.world.level.block;

public class PipeBlock {
}
