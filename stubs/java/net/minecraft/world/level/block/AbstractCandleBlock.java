// Stand-in for Minecraft's AbstractCandleBlock: candles.
package net.minecraft.world.level.block;

public abstract class AbstractCandleBlock extends Block {
    protected AbstractCandleBlock(Properties properties) { super(properties); }
}
