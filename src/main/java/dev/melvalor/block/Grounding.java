package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Helpers for decor that rests on the block below it, and for walking down
 * through such decor to the layer block it stands on.
 */
public final class Grounding {
    /** How many blocks a walk down looks at before giving up. */
    private static final int MAX_STACK = 16;

    /**
     * Static helpers only.
     */
    private Grounding() {}

    /**
     * Whether {@code state} is decor that rests on the block below it.
     */
    public static boolean rests(BlockState state) {
        Block b = state.getBlock();
        return b instanceof VegetationBlock
                || b instanceof FallenLogBlock
                || b instanceof SugarCaneBlock
                || b instanceof CactusBlock
                || b instanceof BambooSaplingBlock
                || b instanceof BambooStalkBlock
                || b instanceof CarpetBlock
                // torches: standing, not wall
                || (b instanceof BaseTorchBlock
                        && !(b instanceof WallTorchBlock)
                        && !(b instanceof RedstoneWallTorchBlock))
                // lanterns that hang are not resting on the ground
                || (b instanceof LanternBlock && !state.getValue(LanternBlock.HANGING))
                || b instanceof AbstractCandleBlock
                // signs, banners and heads
                || b instanceof StandingSignBlock
                || b instanceof BannerBlock
                || b instanceof SkullBlock
                || b instanceof RedstoneWireBlock
                // pressure plates
                || b instanceof BasePressurePlateBlock
                // flower pots
                || b instanceof FlowerPotBlock;
    }

    /**
     * The position of the layer block reached by walking straight down from
     * {@code pos} through resting decor, or {@code null} if the walk meets
     * anything else or runs out of steps.
     */
    public static BlockPos ground(BlockGetter level, BlockPos pos) {
        // The walk starts with the block below pos; pos itself is never examined.
        BlockPos.MutableBlockPos p = pos.mutable();
        for (int i = 0; i < MAX_STACK; i++) {
            // move() shifts p in place and returns it.
            BlockState below = level.getBlockState(p.move(Direction.DOWN));
            if (below.getBlock() instanceof LayerBlock) {
                // p is mutable and keeps moving, so the caller gets a fixed copy.
                return p.immutable();
            }
            if (!rests(below)) {
                return null;
            }
        }
        return null;
    }

    /**
     * How far, in blocks, decor above {@code pos} sinks: the gaps of the fallen
     * logs passed on the way down, plus the gap of the layer block reached.
     */
    public static double sink(BlockGetter level, BlockPos pos) {
        double logs = 0;
        BlockPos.MutableBlockPos p = pos.mutable();
        for (int i = 0; i < MAX_STACK; i++) {
            BlockState below = level.getBlockState(p.move(Direction.DOWN));
            if (below.getBlock() instanceof LayerBlock) {
                return logs + LayerBlock.gap(below);
            }
            if (!rests(below)) {
                return logs;
            }
            logs += logGap(below);
        }
        return logs;
    }

    /** How far a fallen log falls short of a full block; zero for anything else. */
    private static double logGap(BlockState state) {
        // THICKNESS is in eighths: 8 gives 0 and 4 gives 0.5.
        return state.getBlock() instanceof FallenLogBlock
                ? 1 - state.getValue(FallenLogBlock.THICKNESS) / 8.0 : 0;
    }

    /**
     * The summed fallen-log gaps of the resting decor directly below {@code pos}.
     */
    public static double logsUnder(BlockGetter level, BlockPos pos) {
        // Layer blocks are not resting decor, so the walk stops at them and their own gap is never
        // added, unlike sink().
        double logs = 0;
        BlockPos.MutableBlockPos p = pos.mutable();
        for (int i = 0; i < MAX_STACK; i++) {
            BlockState below = level.getBlockState(p.move(Direction.DOWN));
            if (!rests(below)) {
                return logs;
            }
            logs += logGap(below);
        }
        return logs;
    }
}
