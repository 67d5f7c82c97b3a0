// Stand-in for Minecraft's WallTorchBlock: a torch on a wall.
package net.minecraft.world.level.block;

public abstract class WallTorchBlock extends BaseTorchBlock {
    protected WallTorchBlock(Properties properties) { super(properties); }
}
