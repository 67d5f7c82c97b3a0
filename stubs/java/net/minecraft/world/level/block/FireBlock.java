// Stand-in for Minecraft's FireBlock: fire.
package net.minecraft.world.level.block;

public class FireBlock extends Block {
    public FireBlock(Properties properties) { super(properties); }
}
