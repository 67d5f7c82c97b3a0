package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A branch segment: a central cube of half-size {@code thickness}, an arm out to the block edge
 * for each connected face, and optional diagonal boxes toward one or two edges.
 *
 * <p>State:</p>
 * <ul>
 *   <li>{@code north/east/south/west/up/down} — per-face arms, reused from vanilla {@code PipeBlock}.</li>
 *   <li>{@code thickness: 1..7} — the half-size of the central cube in pixels.</li>
 *   <li>{@code diagonal} — see {@link Diagonal}.</li>
 * </ul>
 */
public class BranchBlock extends Block {
    /**
     * The range 1..7 keeps the central cube inside the block: at 7 it spans pixels 1..15.
     */
    public static final IntegerProperty THICKNESS = IntegerProperty.create("thickness", 1, 7);
    private static final int DEFAULT_THICKNESS = 3;

    private static final Direction[] DIRECTIONS = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST,
            Direction.UP, Direction.DOWN
    };

    public static final EnumProperty<Diagonal> DIAGONAL = EnumProperty.create("diagonal", Diagonal.class);

    // Shapes memoized by (thickness, arm mask, diagonal).
    private static final VoxelShape[] SHAPES = new VoxelShape[(1 << DIRECTIONS.length) * Diagonal.values().length * 8];

    public BranchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // No arms and no diagonal by default.
        BlockState state = this.stateDefinition.any().setValue(THICKNESS, DEFAULT_THICKNESS).setValue(DIAGONAL, Diagonal.NONE);
        for (Direction d : DIRECTIONS) {
            state = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(d), false);
        }
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(THICKNESS, PipeBlock.NORTH, PipeBlock.EAST, PipeBlock.SOUTH, PipeBlock.WEST, PipeBlock.UP, PipeBlock.DOWN, DIAGONAL);
    }

    private static BooleanProperty arm(final Direction d) {
        return PipeBlock.PROPERTY_BY_DIRECTION.get(d);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        final int t = state.getValue(THICKNESS);
        int mask = 0;
        // Bit i stands for DIRECTIONS[i], so north is 1, east 2, south 4, west 8, up 16 and down
        // 32.
        for (int i = 0; i < DIRECTIONS.length; i++) {
            if (state.getValue(arm(DIRECTIONS[i]))) mask |= 1 << i;
        }
        final Diagonal diagonal = state.getValue(DIAGONAL);
        // Worked key: thickness 3, arms north and up (mask 17), diagonal ordinal 2 gives (3*64 +
        // 17)*19 + 2 = 3973. The largest key, at thickness 7 with all arms and the last diagonal,
        // is 511*19 + 18 = 9727, one below the array length 64*19*8.
        final int key = (t * (1 << DIRECTIONS.length) + mask) * Diagonal.values().length + diagonal.ordinal();
        VoxelShape shape = SHAPES[key];
        if (shape == null) {
            shape = buildShape(t, mask, diagonal);
            SHAPES[key] = shape;
        }
        return shape;
    }

    private static VoxelShape buildShape(final int t, final int mask, final Diagonal diagonal) {
        // Central cube of half-size t, a cube of the same size shifted toward each diagonal edge
        // (clipped to the block), and a box out to the block face per present arm.
        final double lo = 8 - t;
        final double hi = 8 + t;
        VoxelShape shape = Block.box(lo, lo, lo, hi, hi, hi);
        // halves() only ever yields single edges, so step() below always has both directions.
        for (final Diagonal half : diagonal.halves()) {
            final int[] d = half.step();
            // Example: NORTH_UP steps (0, 1, -1), so the extra cube centres on (8, 12, 4). At t =
            // 3 it spans 5..11, 9..15 and 1..7. The clamps matter for thicker pieces, whose cube
            // shifted by 4 would pass the block face.
            final double cx = 8 + d[0] * 4;
            final double cy = 8 + d[1] * 4;
            final double cz = 8 + d[2] * 4;
            shape = Shapes.or(shape, Block.box(Math.max(0, cx - t), Math.max(0, cy - t), Math.max(0, cz - t), Math.min(16, cx + t), Math.min(16, cy + t), Math.min(16, cz + t)));
        }
        for (int i = 0; i < DIRECTIONS.length; i++) {
            if ((mask & (1 << i)) == 0) continue;
            VoxelShape arm = switch (DIRECTIONS[i]) {
                case NORTH -> Block.box(lo, lo, 0, hi, hi, lo);
                case SOUTH -> Block.box(lo, lo, hi, hi, hi, 16);
                case WEST -> Block.box(0, lo, lo, lo, hi, hi);
                case EAST -> Block.box(hi, lo, lo, 16, hi, hi);
                case DOWN -> Block.box(lo, 0, lo, hi, lo, hi);
                case UP -> Block.box(lo, hi, lo, hi, 16, hi);
            };
            shape = Shapes.or(shape, arm);
        }
        return shape;
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Attach toward the clicked block: a branch continues one step thinner (same thickness
        // when hanging below it), a log starts thick, and the arm joins anything it can hold on to.
        final Direction toward = context.getClickedFace().getOpposite();
        final BlockPos against = context.getClickedPos().relative(toward);
        final BlockState there = context.getLevel().getBlockState(against);
        // Against a branch directly below, keep its thickness. Against any other branch, go one
        // thinner, but never under 1. Against a log, use 7 vertically and 5 horizontally.
        // Otherwise use the default 3.
        int t = DEFAULT_THICKNESS;
        if (there.getBlock() instanceof BranchBlock) {
            final int under = there.getValue(THICKNESS);
            t = toward == Direction.DOWN ? under : Math.max(1, under - 1);
        } else if (there.is(BlockTags.LOGS)) {
            t = toward.getAxis() == Direction.Axis.Y ? 7 : 5;
        }
        final boolean joins = there.getBlock() instanceof BranchBlock
                || there.is(BlockTags.LOGS)
                || there.is(BlockTags.LEAVES)
                || there.isFaceSturdy(context.getLevel(), against, toward.getOpposite());
        // Only the arm toward the clicked block is set here; all other arms keep their default of
        // false.
        return defaultBlockState().setValue(THICKNESS, t).setValue(arm(toward), joins);
    }

    @Override
    protected BlockState updateShape(final BlockState state, final LevelReader level, final ScheduledTickAccess ticks, final BlockPos pos, final Direction direction, final BlockPos neighborPos, final BlockState neighbor, final RandomSource random) {
        // Branches mirror each other's facing arms; an arm toward air or a replaceable block is
        // dropped, and an arm toward any other block is left as it is.
        if (neighbor.getBlock() instanceof BranchBlock) {
            // Copying the neighbour's opposite arm keeps two touching branches either both joined
            // or both apart.
            return state.setValue(arm(direction), neighbor.getValue(arm(direction.getOpposite())));
        }
        // A solid neighbour keeps whatever arm is already there, so a branch stays attached to the
        // block it was placed against.
        if (!neighbor.isAir() && !neighbor.canBeReplaced()) {
            return state;
        }
        return state.setValue(arm(direction), false);
    }

    @Override
    protected InteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level, final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // An axe thins the piece by one, wrapping from the thinnest back to the thickest.
        if (!stack.is(ItemTags.AXES)) {
            // A non-axe item does not consume the click; it falls through to the empty-hand
            // interaction.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        final int t = state.getValue(THICKNESS);
        // Thickness 1 wraps to 7, so repeated chopping cycles through every thickness. Neighbours
        // and clients are updated at once.
        level.setBlock(pos, state.setValue(THICKNESS, t == 1 ? 7 : t - 1), Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS | Block.UPDATE_IMMEDIATE);
        level.playSound(player, pos, SoundEvents.AXE_STRIP.value(), SoundSource.BLOCKS, 1.0f, 1.0f);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected boolean propagatesSkylightDown(final BlockState state) {
        // Skylight passes straight down through branches.
        return true;
    }

    @Override
    protected boolean isPathfindable(final BlockState state, final PathComputationType type) {
        // Mobs never plan paths through branches.
        return false;
    }

    @Override
    protected BlockState rotate(final BlockState state, final Rotation rotation) {
        // Thickness is unchanged; the diagonal and the horizontal arms turn with the block.
        BlockState out = state.setValue(DIAGONAL, state.getValue(DIAGONAL).rotate(rotation));
        // A rotation is about the vertical axis, so only horizontal arms move and up and down keep
        // their values.
        for (final Direction d : Direction.Plane.HORIZONTAL) {
            // Read from the original state, not out, so an arm already moved in this loop is not
            // read again.
            out = out.setValue(arm(rotation.rotate(d)), state.getValue(arm(d)));
        }
        return out;
    }

    @Override
    protected BlockState mirror(final BlockState state, final Mirror mirror) {
        BlockState out = state.setValue(DIAGONAL, state.getValue(DIAGONAL).mirror(mirror));
        for (final Direction d : Direction.Plane.HORIZONTAL) {
            // As in rotate, the original state is read so arms moved earlier in the loop are not
            // read again.
            out = out.setValue(arm(mirror.mirror(d)), state.getValue(arm(d)));
        }
        return out;
    }
}
