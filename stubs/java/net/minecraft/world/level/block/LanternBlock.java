// Stand-in for Minecraft's LanternBlock: a lantern, standing or hanging.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    protected LanternBlock(Properties properties) { super(properties); }
}
