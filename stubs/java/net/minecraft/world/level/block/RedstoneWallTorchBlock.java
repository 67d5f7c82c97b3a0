// Stand-in for Minecraft's RedstoneWallTorchBlock: a redstone torch on a wall.
package net.minecraft.world.level.block;

public abstract class RedstoneWallTorchBlock extends BaseTorchBlock {
    protected RedstoneWallTorchBlock(Properties properties) { super(properties); }
}
