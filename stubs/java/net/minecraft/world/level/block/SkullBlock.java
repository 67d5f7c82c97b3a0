// Stand-in for Minecraft's SkullBlock: a standing head.
package net.minecraft.world.level.block;

public abstract class SkullBlock extends Block {
    protected SkullBlock(Properties properties) { super(properties); }
}
