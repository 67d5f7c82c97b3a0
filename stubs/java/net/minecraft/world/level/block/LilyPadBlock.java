// Stand-in for Minecraft's LilyPadBlock: a lily pad.
package net.minecraft.world.level.block;

public class LilyPadBlock extends VegetationBlock {
    public LilyPadBlock(Properties properties) { super(properties); }
}
