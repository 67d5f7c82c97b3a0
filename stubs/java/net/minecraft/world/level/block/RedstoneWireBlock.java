// Stand-in for Minecraft's RedstoneWireBlock: redstone dust.
package net.minecraft.world.level.block;

public abstract class RedstoneWireBlock extends Block {
    protected RedstoneWireBlock(Properties properties) { super(properties); }
}
