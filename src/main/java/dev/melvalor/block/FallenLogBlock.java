package dev.melvalor.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A fallen log lying on the ground along a horizontal axis. Its thickness (2..8) is the half-width of a
 * centred square cross-section resting on the floor; it can be mossy, and falls like sand.
 */
public class FallenLogBlock extends FallingBlock {
    public static final MapCodec<FallenLogBlock> CODEC = simpleCodec(FallenLogBlock::new);
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * Thickness 8 fills the whole block, 16 pixels wide and tall; thickness 2 gives a log 4 pixels
     * across.
     */
    public static final IntegerProperty THICKNESS = IntegerProperty.create("thickness", 2, 8);
    public static final BooleanProperty MOSSY = BooleanProperty.create("mossy");

    // Shapes cached per axis and thickness.
    private static final VoxelShape[] SHAPES = new VoxelShape[2 * 9];

    public FallenLogBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X).setValue(THICKNESS, 5).setValue(MOSSY, false));
    }

    @Override
    protected MapCodec<FallenLogBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, THICKNESS, MOSSY);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        final int t = state.getValue(THICKNESS);
        final boolean x = state.getValue(AXIS) == Direction.Axis.X;
        // Keys run 2..8 for X and 11..17 for Z, so slots 0, 1, 9 and 10 stay empty. For example, a
        // Z-axis log of thickness 5 uses key 14.
        final int key = (x ? 0 : 9) + t;
        VoxelShape shape = SHAPES[key];
        if (shape == null) {
            // Centred cross-section 2t wide and 2t tall on the floor, running the full length of the axis.
            shape = x ? Block.box(0, 0, 8 - t, 16, 2 * t, 8 + t) : Block.box(8 - t, 0, 0, 8 + t, 2 * t, 16);
            SHAPES[key] = shape;
        }
        return shape;
    }

    @Override
    public int getDustColor(final BlockState state, final BlockGetter level, final BlockPos pos) {
        // Falling-dust particles take the block's map colour.
        return state.getMapColor(level, pos).col;
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Lie along the placer's horizontal facing.
        return defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getAxis());
    }

    @Override
    protected BlockState rotate(final BlockState state, final Rotation rotation) {
        // A half turn leaves a horizontal axis unchanged, so only quarter turns swap X and Z.
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) return state;
        return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
    }
}
