/*
 * Simulates a right-click with an item on one face of a block, so tests go through the server's
 * own item-use handling rather than setting block states. Each call makes a fresh ServerPlayer
 * holding a stack of 64 of the item and returns the game's InteractionResult.
 */
package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A player using an item on a face of a block, as the game does on a click. */
final class Placing {
    private Placing() {}

    /**
     * yRot sets the player's facing before the click, for placements that read the player's
     * rotation; the shorter overload passes 0.
     */
    static InteractionResult use(ServerLevel level, ItemLike item, BlockPos clicked, Direction face, float yRot) {
        ServerPlayer player = new ServerPlayer();
        player.setYRot(yRot);
        // The hit point is the centre of the clicked block, not a point on the face itself, and
        // the hit is marked as not inside the block.
        BlockHitResult hit = new BlockHitResult(new Vec3(clicked.getX() + .5, clicked.getY() + .5, clicked.getZ() + .5), face, clicked, false);
        ItemStack stack = new ItemStack(item, 64);
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, hit);
    }

    static InteractionResult use(ServerLevel level, ItemLike item, BlockPos clicked, Direction face) {
        return use(level, item, clicked, face, 0);
    }
}
