// Stand-in for Minecraft's StandingSignBlock: a standing sign.
package net.minecraft.world.level.block;

public abstract class StandingSignBlock extends Block {
    protected StandingSignBlock(Properties properties) { super(properties); }
}
