// Stand-in for Minecraft's ServerPlayerGameMode: how a player breaks blocks and uses items on them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Breaks the block as the player; a spectator breaks nothing. */
    public boolean destroyBlock(BlockPos pos) {
        return !player.isSpectator() && player.level().destroyBlock(pos, !player.isCreative(), player, 512);
    }

    /** Asks the clicked block's state first, then the item when the block passes; a spectator uses nothing. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (player.isSpectator()) return InteractionResult.PASS;
        InteractionResult block = level.getBlockState(hit.getBlockPos()).useItemOn(stack, level, player, hand, hit);
        if (block != InteractionResult.PASS && block != InteractionResult.TRY_WITH_EMPTY_HAND) return block;
        return stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
    }
}
