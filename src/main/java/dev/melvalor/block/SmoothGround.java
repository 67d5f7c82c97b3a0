package dev.melvalor.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Smooth walking surfaces for {@link LayerBlock}s and snow. Each corner of a smooth layer's top
 * is the mean of the nearby smooth surfaces around it, so neighbouring layers form one
 * continuous slope. The collision shape follows that slope as a staircase of columns, cached
 * by its corner heights.
 */
@SuppressWarnings("deprecation")
public final class SmoothGround {
	/** Height difference up to which neighbouring surfaces are averaged into one slope. */
	public static final float STEP = 1.25F;

	/** The kinds of one cell's ground. {@link SmoothGround#NONE} has nothing worth standing on. */
	public static final byte NONE = 0, SMOOTH = 1, FIXED = 2;

	public static boolean legacyPaths;
	public static boolean enabled = true;
	/** When set, no block counts as smooth. */
	public static volatile boolean blockyWorld;

	/**
	 * REACH is how far a column is searched down, or climbed up. Each side of the collision shape
	 * is split into CELLS columns.
	 */
	private static final int REACH = 6, CELLS = 4, REACH_UP = 32;

	private SmoothGround() {}

	/** Whether the state is smoothed in this world. */
	public static boolean smooth(BlockState s) { return !blockyWorld && smoothKind(s); }

	/** Whether the state is of a smoothable kind, regardless of {@link #blockyWorld}. */
	public static boolean smoothKind(BlockState s) {
		// layer blocks that need no special tool, and snow
		return s.getBlock() instanceof LayerBlock && !s.requiresCorrectToolForDrops() || s.is(Blocks.SNOW);
	}

	/** Any layer block or snow. */
	private static boolean layer(BlockState s) { return s.getBlock() instanceof LayerBlock || s.is(Blocks.SNOW); }

	/** The height of one layer's coat, in blocks. */
	private static float top(BlockState layer) { return layer.getValue(BlockStateProperties.LAYERS) / 8F; }

	/** The nine columns around a cell: surface height, {@code base} the surface of the ground the layer rests on, and {@code kind} of ground. */
	public static final class Patch {
		final float[] h = new float[9], base = new float[9];
		final byte[] kind = new byte[9];
		/**
		 * Row-major by dz, so (0, 0), the layer's own cell, is index 4.
		 */
		public float h(int dx, int dz) { return h[(dz + 1) * 3 + dx + 1]; }
		public float base(int dx, int dz) { return base[(dz + 1) * 3 + dx + 1]; }
		public byte kind(int dx, int dz) { return kind[(dz + 1) * 3 + dx + 1]; }
	}

	/** The nine cells around a layer. */
	public static Patch read(BlockGetter view, BlockPos pos) {
		Patch p = new Patch();
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		for (int dz = -1; dz <= 1; dz++)
			for (int dx = -1; dx <= 1; dx++)
				column(view, m, pos.getX() + dx, pos.getY(), pos.getZ() + dz, p, (dz + 1) * 3 + dx + 1);
		return p;
	}

	private static void column(BlockGetter view, BlockPos.MutableBlockPos m, int x, int y, int z, Patch p, int i) {
		// don't read columns in chunks that aren't loaded
		if (view instanceof LevelReader level && !level.hasChunkAt(x, z)) { none(p, i); return; }
		// a layer anywhere from two blocks above down to REACH below wins
		for (int k = 2; k >= -REACH; k--) {
			BlockState s = view.getBlockState(m.set(x, y + k, z));
			// Heights are relative to the layer's floor. Example: three layers one block down give
			// -1 + 0.375 = -0.625.
			if (layer(s)) { set(p, i, k + top(s), k, smooth(s)); return; }
		}
		// open above: search down for a layer or the top of a solid block
		int k = 2;
		BlockState s = view.getBlockState(m.set(x, y + k, z));
		if (!layer(s) && !s.isSolidRender()) {
			for (k = 1; k >= -REACH; k--) {
				s = view.getBlockState(m.set(x, y + k, z));
				if (layer(s)) { set(p, i, k + top(s), k, smooth(s)); return; }
				// A solid block at k gives a fixed surface on its top, k + 1.
				if (s.isSolidRender()) { set(p, i, k + 1, k + 1, false); return; }
			}
			none(p, i);
			return;
		}
		// blocked above: climb until open air or a layer
		while (!layer(s)) {
			BlockState up = view.getBlockState(m.set(x, y + k + 1, z));
			if (!layer(up) && !up.isSolidRender()) { set(p, i, k + 1, k + 1, false); return; }
			if (++k > REACH) { none(p, i); return; }
			s = up;
		}
		set(p, i, k + top(s), k, smooth(s));
	}

	private static void set(Patch p, int i, float h, float base, boolean smooth) {
		p.h[i] = h;
		// Only smooth cells keep their floor as a separate base.
		p.base[i] = smooth ? base : h;
		p.kind[i] = smooth ? SMOOTH : FIXED;
	}

	private static void none(Patch p, int i) {
		p.h[i] = Float.NaN;
		p.base[i] = Float.NaN;
		p.kind[i] = NONE;
	}

	/**
	 * The height of one corner of cell {@code (ox, oz)}; {@code cx} and {@code cz} pick the
	 * corner. A smooth cell takes the mean of the smooth cells around that corner whose heights
	 * run on from its own in steps of at most {@link #STEP}; other cells keep their own height.
	 */
	public static float corner(Patch p, int ox, int oz, int cx, int cz) {
		float own = p.h(ox, oz);
		// NONE cells return NaN here.
		if (p.kind(ox, oz) != SMOOTH) return own;
		float[] hs = new float[4], bases = new float[4];
		int n = 0;
		for (int k = 0; k < 4; k++) {
			// The 2x2 cells sharing the corner. The own cell is always one of them, so n is at
			// least 1.
			int dx = ox + cx - 1 + (k & 1), dz = oz + cz - 1 + (k >> 1);
			if (p.kind(dx, dz) != SMOOTH) continue;
			float h = p.h(dx, dz), b = p.base(dx, dz);
			int j = n++;
			// Insertion sort by height, then by base.
			while (j > 0 && (hs[j - 1] > h || hs[j - 1] == h && bases[j - 1] > b)) { hs[j] = hs[j - 1]; bases[j] = bases[j - 1]; j--; }
			hs[j] = h; bases[j] = b;
		}
		// the contiguous run of sorted heights around the cell's own, with no gap wider than STEP
		int lo = 0; while (lo < n - 1 && hs[lo] < own) lo++;
		int hi = lo; while (lo > 0 && hs[lo] - hs[lo - 1] <= STEP) lo--;
		while (hi < n - 1 && hs[hi + 1] - hs[hi] <= STEP) hi++;
		float sum = 0, floor = Float.NEGATIVE_INFINITY, cap = Float.POSITIVE_INFINITY;
		for (int k = lo; k <= hi; k++) {
			sum += hs[k]; floor = Math.max(floor, bases[k]); cap = Math.min(cap, hs[k] + STEP);
		}
		// never more than STEP above any averaged height, never below any averaged base
		return Math.max(Math.min(sum / (hi - lo + 1), cap), floor);
	}

	/**
	 * The height of the layer's surface at its centre, in blocks above its floor: the mean of
	 * its four corners for a smooth layer in a live level, its own layer height otherwise.
	 * Snow sits an eighth lower.
	 */
	public static float middle(BlockGetter level, BlockPos pos, BlockState state) {
		float sink = state.is(Blocks.SNOW) ? .125F : 0;
		// World generation and non-collision views get the plain layer height.
		if (!smooth(state) || !(level instanceof CollisionGetter) || level instanceof net.minecraft.server.level.WorldGenRegion) return top(state) - sink;
		Patch p = read(level, pos);
		float sum = 0;
		for (int k = 0; k < 4; k++) sum += corner(p, 0, 0, k & 1, k >> 1);
		// kept within two blocks
		return Math.clamp(sum / 4 - sink, 0, 2);
	}

	private static final Map<Integer, VoxelShape> WALKING = new ConcurrentHashMap<>();
	/**
	 * There can be 33^4 keys, so the cache is emptied whole once it passes this size.
	 */
	private static final int KEEP = 64 * 1024;

	/**
	 * The collision shape of a layer in a live level: its corner heights less {@code sink}, in
	 * sixteenths, staircased into a grid of columns and cached by those heights. Elsewhere
	 * {@code plain}.
	 */
	public static VoxelShape collision(BlockGetter level, BlockPos pos, float sink, VoxelShape plain) {
		if (!(level instanceof CollisionGetter) || level instanceof net.minecraft.server.level.WorldGenRegion) return plain;
		Patch p = read(level, pos);
		int key = 0;
		for (int k = 0; k < 4; k++)
			key = key * 33 + Math.clamp(Math.round((corner(p, 0, 0, k & 1, k >> 1) - sink) * 16), 0, 32);
		if (WALKING.size() > KEEP) WALKING.clear();
		return WALKING.computeIfAbsent(key, SmoothGround::walking);
	}

	private static VoxelShape walking(int key) {
		float[] c = new float[4];
		// Unpacks in reverse, so c[0] is the north-west corner again.
		for (int k = 3; k >= 0; k--) { c[k] = key % 33; key /= 33; }
		VoxelShape shape = Shapes.empty();
		int w = CELLS;
		for (int j = 0; j < w; j++)
			for (int i = 0; i < w; i++) {
				// The box bounds use w as both count and width in pixels. This only works because
				// CELLS * CELLS is 16.
				float x = (i + .5F) / w, z = (j + .5F) / w;
				// Bilinear interpolation: n along the north edge, s along the south edge, blended
				// by z.
				float n = c[0] + (c[1] - c[0]) * x, s = c[2] + (c[3] - c[2]) * x;
				int h = Math.round(n + (s - n) * z);
				// Columns that round to 0 are left out, so an all-zero key gives an empty shape.
				if (h > 0) shape = Shapes.or(shape, Block.box(i * w, 0, j * w, (i + 1) * w, h, (j + 1) * w));
			}
		return shape.optimize();
	}
}
