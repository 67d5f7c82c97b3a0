package dev.melvalor.block;

import dev.melvalor.mixin.UseOnContextAccess;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A layered ground block: its height steps through LAYERS 1-8 (2/16 .. 16/16),
 * it can be waterlogged and carry a snow cover, and placing the same item on
 * its top grows it by one layer.
 */
public class LayerBlock extends Block implements SimpleWaterloggedBlock {
    /** Highest LAYERS value. */
    public static final int MAX_LAYERS = 8;
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final BooleanProperty SNOWY = BlockStateProperties.SNOWY;

    /** A near-flat floor, used as the occlusion shape of smoothed layers. */
    public static final VoxelShape FLOOR = Block.box(0, 0, 0, 16, 0.01, 16);

    /** Cached box shape per LAYERS count to avoid per-lookup rebuilds. */
    private static final VoxelShape[] SHAPES = new VoxelShape[MAX_LAYERS + 1];

    /** A layer's ground shape plus the floor of the block above it. */
    private record Filled(VoxelShape ground, VoxelShape floor) {}

    /**
     * Memoised unions of ground and floor shapes, cleared wholesale once it
     * holds more than {@link #KEEP} entries.
     */
    private static final Map<Filled, VoxelShape> FILLED = new ConcurrentHashMap<>();

    /**
     * When the cache grows past this, it is dropped entirely and later lookups rebuild it.
     */
    private static final int KEEP = 65536;

    static {
        // Index 0 stays empty because LAYERS starts at 1. A count of n is 2n sixteenths high, so 3
        // gives 6/16.
        for (int n = 1; n <= MAX_LAYERS; n++) {
            SHAPES[n] = Block.box(0, 0, 0, 16, 2 * n, 16);
        }
    }

    public LayerBlock(BlockBehaviour.Properties settings) {
        super(settings);
        registerDefaultState(this.getStateDefinition().any()
                .setValue(LAYERS, 1)
                .setValue(WATERLOGGED, false)
                .setValue(SNOWY, false));
    }

    private static VoxelShape shape(BlockState state) {
        return SHAPES[state.getValue(LAYERS)];
    }

    /**
     * This block's default state with the layer count, waterlogging and snow
     * cover of {@code other}.
     */
    public BlockState withShapeOf(BlockState other) {
        // other must carry LAYERS, WATERLOGGED and SNOWY, or getValue throws.
        return defaultBlockState()
                .setValue(LAYERS, other.getValue(LAYERS))
                .setValue(WATERLOGGED, other.getValue(WATERLOGGED))
                .setValue(SNOWY, other.getValue(SNOWY));
    }

    /**
     * Melts the snow cover when the block light above is brighter than 11.
     *
     * @return {@code true} if the cover melted
     */
    static boolean melt(BlockState state, ServerLevel level, BlockPos pos) {
        // Only block light counts, so sunlight never melts the cover; 12 and above melts it.
        if (state.getValue(SNOWY) && level.getBrightness(LightLayer.BLOCK, pos.above()) > 11) {
            level.setBlockAndUpdate(pos, state.setValue(SNOWY, false));
            return true;
        }
        return false;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Snow cover is enough to make the block tick, so melting can happen.
        return state.getValue(SNOWY) || super.isRandomlyTicking(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        melt(state, level, pos);
    }

    /** How far below a full block the surface sits, as a fraction of one. */
    public static double gap(BlockState state) {
        // LAYERS 6 gives 0.25; a full block gives 0.
        return (MAX_LAYERS - state.getValue(LAYERS)) / (double) MAX_LAYERS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return filled(
                SmoothGround.smooth(state)
                        ? SmoothGround.collision(level, pos, 0.0F, shape(state))
                        : shape(state),
                level, pos);
    }

    /**
     * Extends {@code ground} with the bottom face of the block standing on it,
     * unless that block is air, another layer, snow or resting decor.
     */
    public static VoxelShape filled(VoxelShape ground, BlockGetter level, BlockPos pos) {
        // A null level or position can't be looked up, and world-generation regions skip the
        // neighbour read.
        if (level == null || pos == null || level instanceof WorldGenRegion) {
            // world-generation regions keep the plain shape
            return ground;
        }
        BlockPos above = pos.above();
        BlockState on = level.getBlockState(above);
        if (on.isAir() || on.getBlock() instanceof LayerBlock
                || on.is(Blocks.SNOW) || Grounding.rests(on)) {
            return ground;
        }
        // Only the bottom face of the neighbour's collision shape is added. This closes the gap
        // between a low layer and whatever stands on it.
        VoxelShape floor = on.getCollisionShape(level, above).getFaceShape(Direction.DOWN);
        if (floor.isEmpty()) {
            return ground;
        }
        // Clearing everything keeps the memo bounded without tracking which entries are old.
        if (FILLED.size() > KEEP) {
            FILLED.clear();
        }
        return FILLED.computeIfAbsent(new Filled(ground, floor), f -> Shapes.or(f.ground(), f.floor()).optimize());
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Every height offers full support, so blocks can be placed on a one-layer block as on a
        // full one.
        return Shapes.block();
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state);
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state) {
        // Smoothed layers occlude only a near-flat floor, so faces next to them are still drawn.
        return SmoothGround.smooth(state) ? FLOOR : shape(state);
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        // Only a full block gets ambient darkening; partial heights stay fully lit.
        return state.getValue(LAYERS) == MAX_LAYERS ? 0.2f : 1.0f;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return switch (type) {
            // Walkable on land only below half height, LAYERS 1 to 3, and never while legacyPaths
            // is set.
            case LAND -> !SmoothGround.legacyPaths && state.getValue(LAYERS) < MAX_LAYERS / 2;
            case WATER -> state.getValue(WATERLOGGED);
            default -> false;
        };
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // The block below must present a full top face; partial blocks can't hold a layer.
        return Block.isFaceFull(level.getBlockState(below).getCollisionShape(level, below), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // A layer that loses its support turns into air.
        if (!state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        if (state.getValue(WATERLOGGED)) {
            // Scheduling a water tick lets the held water flow into neighbours.
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Clicking the layer itself grows it only from its top face; a placement that lands here
        // from a neighbouring click can still grow it.
        if (context.getItemInHand().is(this.asItem())) {
            // the same item grows the layer when clicked from above
            return state.getValue(LAYERS) < MAX_LAYERS
                    && (!context.replacingClickedOnBlock() || context.getClickedFace() == Direction.UP);
        }
        // another block item may replace a smoothed layer, unless the block
        // actually hit is this very state
        if (context.getItemInHand().getItem() instanceof BlockItem
                && SmoothGround.smooth(state)) {
            // Block states are shared instances, so != compares states directly.
            BlockPos hit = ((UseOnContextAccess) context).melvalor$hit().getBlockPos();
            return context.getLevel().getBlockState(hit) != state;
        }
        return false;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        if (existing.is(this)) {
            // growing an existing layer by one
            int n = Math.min(MAX_LAYERS, existing.getValue(LAYERS) + 1);
            return existing
                    .setValue(LAYERS, n)
                    .setValue(WATERLOGGED, n < MAX_LAYERS && existing.getValue(WATERLOGGED))
                    .setValue(SNOWY, false);
        }
        // Only a water source waterlogs: flowing water is a different fluid type.
        boolean water = context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER;
        return defaultBlockState().setValue(WATERLOGGED, water);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged layer always reports a still water source.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYERS, WATERLOGGED, SNOWY);
    }
}
