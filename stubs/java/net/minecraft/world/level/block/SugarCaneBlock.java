// Stand-in for Minecraft's SugarCaneBlock: sugar cane.
package net.minecraft.world.level.block;

public abstract class SugarCaneBlock extends Block {
    protected SugarCaneBlock(Properties properties) { super(properties); }
}
