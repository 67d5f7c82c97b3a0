// Stand-in for Minecraft's BoneMealItem: used on a block that bone meal grows, grows it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState state = context.getLevel().getBlockState(pos);
        // A block bone meal cannot grow gives PASS here; Minecraft then tries to grow water plants
        // beside the clicked face.
        if (!(state.getBlock() instanceof BonemealableBlock block)
                || !block.isValidBonemealTarget(context.getLevel(), pos, state, BonemealSource.ITEM)) return InteractionResult.PASS;
        if (context.getLevel() instanceof ServerLevel level) {
            if (block.isBonemealSuccess(level, level.random, pos, state, BonemealSource.ITEM))
                block.performBonemeal(level, level.random, pos, state, BonemealSource.ITEM);
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
