// Stand-in for Minecraft's BaseTorchBlock: torches.
package net.minecraft.world.level.block;

public abstract class BaseTorchBlock extends Block {
    protected BaseTorchBlock(Properties properties) { super(properties); }
}
