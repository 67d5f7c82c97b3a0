/*
 * Defines a saguaro cactus block whose state holds six arm flags and a thin flag. Placement sets
 * an arm toward the saguaro it is placed against, and updateShape then keeps each arm matching the
 * neighbour's opposite arm. When canSurvive fails after an update, a tick is scheduled and the
 * block breaks on that tick. getShape packs the arms, the ground below and thinness into a 7-bit
 * key and caches each built shape in one static array shared by all saguaro blocks.
 */
package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A saguaro cactus: a pillar that joins neighbouring saguaros through arms in any of six
 * directions. The {@link #THIN thin} variant has a narrower pillar. It stands on cactus or
 * dry-vegetation ground, on another saguaro, or hangs from a saguaro beside it by an arm.
 */
public class SaguaroBlock extends Block {
	/** A pillar a pixel thinner on each side. */
	public static final BooleanProperty THIN = BooleanProperty.create("thin");
	/**
	 * The index of each direction is its bit in mask(): north 1, east 2, south 4, west 8, up 16,
	 * down 32.
	 */
	private static final Direction[] DIRECTIONS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN};
	/**
	 * Indexed by thinness (64) plus the six arm bits, so keys run 0 to 127; entries are built on
	 * first use.
	 */
	private static final VoxelShape[] SHAPES = new VoxelShape[128];

	public SaguaroBlock(Properties properties) {
		super(properties);
		BlockState state = stateDefinition.any().setValue(THIN, false);
		for (Direction d : DIRECTIONS) state = state.setValue(arm(d), false);
		registerDefaultState(state);
	}

	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(PipeBlock.NORTH, PipeBlock.EAST, PipeBlock.SOUTH, PipeBlock.WEST, PipeBlock.UP, PipeBlock.DOWN, THIN);
	}

	public static BooleanProperty arm(Direction d) {
		return PipeBlock.PROPERTY_BY_DIRECTION.get(d);
	}

	private static int mask(BlockState state) {
		int mask = 0;
		for (int i = 0; i < DIRECTIONS.length; i++)
			if (state.getValue(arm(DIRECTIONS[i]))) mask |= 1 << i;
		return mask;
	}

	@Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Standing on the ground it grows on counts as a down arm, so a grounded trunk with a sideways
		// arm still reaches the floor.
		int mask = mask(state) | (ground(level.getBlockState(pos.below())) ? 32 : 0);
		// For example, a thin pillar with a north arm standing on sand gives 64 + 1 + 32 = 97.
		int key = (state.getValue(THIN) ? 64 : 0) + mask;
		VoxelShape shape = SHAPES[key];
		if (shape == null) SHAPES[key] = shape = buildShape(state.getValue(THIN), mask);
		return shape;
	}

	private static VoxelShape buildShape(boolean thin, int mask) {
		// Half-widths in pixels: the pillar spans 3..13 (thin 4..12), and each arm spans 4..12
		// across.
		double t = thin ? 4 : 5;
		double a = 4;
		boolean up = (mask & 16) != 0, down = (mask & 32) != 0, sideways = (mask & 15) != 0;
		// With no down arm but a sideways arm, the pillar starts at the arm's bottom (y 4), so it
		// hangs from the arm; it reaches the top only with an up arm.
		double y0 = !down && sideways ? 8 - a : 0;
		double y1 = up ? 16 : 15;
		VoxelShape shape = box(8 - t, y0, 8 - t, 8 + t, y1, 8 + t);
		// Only the four horizontal bits add boxes, each running from the pillar's side to the
		// block edge; the default case is east.
		for (int i = 0; i < 4; i++) {
			if ((mask & 1 << i) == 0) continue;
			shape = Shapes.or(shape, switch (DIRECTIONS[i]) {
				case NORTH -> box(8 - a, 8 - a, 0, 8 + a, 8 + a, 8 - t);
				case SOUTH -> box(8 - a, 8 - a, 8 + t, 8 + a, 8 + a, 16);
				case WEST -> box(0, 8 - a, 8 - a, 8 - t, 8 + a, 8 + a);
				default -> box(8 + t, 8 - a, 8 - a, 16, 8 + a, 8 + a);
			});
		}
		return shape;
	}

	@Override public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The direction from the new position into the block whose face was clicked.
		Direction toward = context.getClickedFace().getOpposite();
		BlockState there = context.getLevel().getBlockState(context.getClickedPos().relative(toward));
		boolean joins = there.getBlock() instanceof SaguaroBlock;
		// joining a saguaro sideways or from below makes a thin pillar; standing on one keeps its thickness
		boolean thin = joins && (toward != Direction.DOWN || there.getValue(THIN));
		// Set against a saguaro's top, the new block gets a down arm and copies its thinness; set
		// under one, it gets no up arm, which updateShape can add later from the upper block's
		// down arm.
		return defaultBlockState()
				.setValue(arm(toward), joins && toward != Direction.UP)
				.setValue(THIN, thin);
	}

	/** Ground a saguaro grows on. */
	private static boolean ground(BlockState below) {
		return below.is(BlockTags.SUPPORTS_CACTUS) || below.is(BlockTags.SUPPORTS_DRY_VEGETATION);
	}

	@Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockState below = level.getBlockState(pos.below());
		if (below.getBlock() instanceof SaguaroBlock || ground(below))
			return true;
		// Without support below, only a horizontal arm that reaches an adjacent saguaro holds the
		// block; an up arm alone does not.
		for (Direction d : Direction.Plane.HORIZONTAL) {
			if (state.getValue(arm(d)) && level.getBlockState(pos.relative(d)).getBlock() instanceof SaguaroBlock)
				return true;
		}
		return false;
	}

	@Override protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
		// An arm stays only while the neighbour keeps its matching arm, so both sides of a join
		// agree.
		BlockState out = neighbor.getBlock() instanceof SaguaroBlock
				? state.setValue(arm(direction), neighbor.getValue(arm(direction.getOpposite())))
				: state.setValue(arm(direction), false);
		// Removal waits for the tick. Each break then updates its own neighbours, so an
		// unsupported chain falls one block per tick.
		if (!out.canSurvive(level, pos)) ticks.scheduleTick(pos, this, 1);
		return out;
	}

	@Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Survival is checked again, so a block whose support came back in the meantime stays.
		if (!state.canSurvive(level, pos)) level.destroyBlock(pos, true);
	}

	@Override protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean past) {
		entity.hurt(level.damageSources().cactus(), 1);
	}

	@Override protected boolean propagatesSkylightDown(BlockState state) {
		return true;
	}

	@Override protected boolean isPathfindable(BlockState state, PathComputationType type) {
		return false;
	}

	@Override protected BlockState rotate(BlockState state, Rotation rotation) {
		BlockState out = state;
		// Only horizontal arms move; up and down are unchanged. Every horizontal arm is
		// overwritten because the rotation maps the four directions onto one another.
		for (Direction d : Direction.Plane.HORIZONTAL) out = out.setValue(arm(rotation.rotate(d)), state.getValue(arm(d)));
		return out;
	}

	@Override protected BlockState mirror(BlockState state, Mirror mirror) {
		BlockState out = state;
		for (Direction d : Direction.Plane.HORIZONTAL) out = out.setValue(arm(mirror.mirror(d)), state.getValue(arm(d)));
		return out;
	}
}
