/*
 * A ground-hugging bush that may stand only on ground accepted by PlantGround.vegetation, with a
 * full-width, thirteen-pixel-high outline. Bone meal spreads it sideways. isValidBonemealTarget
 * and performBonemeal both go through spot, which finds an empty horizontal neighbour where a
 * default-state copy could survive. The validity check scans the four horizontal directions in a
 * fixed order, since it only needs to know whether a spot exists. Growth scans a random shuffle of
 * them and places one new plant at the first fit. isBonemealSuccess never rejects, so each
 * accepted application spreads.
 */
package dev.melvalor.block;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A plant close to the ground. Bone meal spreads it to a free horizontal
 * neighbour where it can survive.
 */
public class LowPlantBlock extends BushBlock implements BonemealableBlock {
    // Full width, thirteen pixels tall.
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 13, 16);

    public LowPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Dirt, farmland or {@code #supports_vegetation}. */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return PlantGround.vegetation(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    private Optional<BlockPos> spot(List<Direction> directions, LevelReader level, BlockPos pos) {
        // The first empty neighbour, in the given order, where a new plant could survive.
        BlockState self = defaultBlockState();
        for (Direction d : directions) {
            BlockPos next = pos.relative(d);
            // Survival is asked of the default state at the target position, so the ground under
            // that neighbour decides, through mayPlaceOn.
            if (level.isEmptyBlock(next) && self.canSurvive(level, next)) return Optional.of(next);
        }
        return Optional.empty();
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return spot(Direction.Plane.HORIZONTAL.stream().toList(), level, pos).isPresent();
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // The shuffled order spreads new plants over all sides instead of favouring the first
        // direction; when no fitting neighbour is found, nothing is placed.
        spot(Direction.Plane.HORIZONTAL.shuffledCopy(random), level, pos).ifPresent(p -> level.setBlockAndUpdate(p, defaultBlockState()));
    }
}
