// Stand-in for Minecraft's MultifaceBlock: a block that grows on the faces of others.
package net.minecraft.world.level.block;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) { super(properties); }
}
