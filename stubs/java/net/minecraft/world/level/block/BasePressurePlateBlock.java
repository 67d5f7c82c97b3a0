// Stand-in for Minecraft's BasePressurePlateBlock: pressure plates.
package net.minecraft.world.level.block;

public abstract class BasePressurePlateBlock extends Block {
    protected BasePressurePlateBlock(Properties properties) { super(properties); }
}
