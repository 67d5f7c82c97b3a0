/*
 * Reshapes a block model's quads so blocks follow smoothed ground. kind() sorts a block state into
 * smooth ground, a block resting on the ground, a footed block, or null for none. For each block,
 * the caller first gets a shape from shape(), which is null when nothing changes. It then passes
 * each quad, with that same kind and shape, to apply(). Smooth ground has its top bent to four
 * corner heights and its sides cut down to the neighbours' edges. Resting and footed blocks are
 * sunk by a per-corner depth, footed ones only at their base.
 */
package dev.melvalor.client;

import dev.melvalor.block.BranchBlock;
import dev.melvalor.block.Grounding;
import dev.melvalor.block.SaguaroBlock;
import dev.melvalor.block.SmoothGround;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class GroundQuads {
    /**
     * Tolerance for comparing smoothed heights and for picking out a quad's top vertices.
     */
    private static final float EPS = 1e-4f;
    /**
     * Depths below this count as no lowering for footed blocks, and vertices at or below this
     * height count as a block's base.
     */
    private static final float FOOT_EPS = 1e-3f;

    private GroundQuads() {}

    public enum Kind { SMOOTH, GROUNDED, FOOTED }

    /**
     * Mutable view of one model quad with vertices indexed 0 to 3; positions are read as fractions
     * of the cell, 0 to 1 across it, by the height interpolation.
     */
    public interface Quad {
        Direction face();

        float x(int vertex);

        float y(int vertex);

        float z(int vertex);

        float u(int vertex);

        float v(int vertex);

        void pos(int vertex, float x, float y, float z);

        void uv(int vertex, float u, float v);

        Direction cullFace();

        void cullFace(Direction face);
    }

    /**
     * Checked in this order, so a state that is both smooth ground and resting is treated as
     * smooth; null means the block is left alone.
     */
    public static Kind kind(BlockState state) {
        if (SmoothGround.smoothKind(state)) return Kind.SMOOTH;
        if (Grounding.rests(state)) return Kind.GROUNDED;
        return stands(state) ? Kind.FOOTED : null;
    }

    /* Branch and saguaro blocks stand on the ground when they connect downward;
     * any other block stands when its id names a built material. */
    static boolean stands(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof BranchBlock || block instanceof SaguaroBlock)
            return state.getValue(PipeBlock.DOWN);
        // Matches by suffix of the registry path, so oak_log matches _log and stone_bricks matches
        // bricks.
        String id = BuiltInRegistries.BLOCK.getKey(block).getPath();
        return BUILT.stream().anyMatch(id::endsWith);
    }

    private static final List<String> BUILT = List.of("_log", "_wood", "_stem",
            "_hyphae", "_planks", "_stairs", "_slab", "_fence", "_fence_gate",
            "_wall", "_door", "bricks", "_wool", "_concrete", "_tiles", "cobblestone");

    /**
     * Returns null when no view, position or kind is given, when smoothing is off or the state is
     * not smoothed, or when the helpers find nothing to change; a non-null result is a Smooth for
     * SMOOTH and a four-entry depth array otherwise.
     */
    public static Object shape(Kind kind, BlockAndTintGetter view, BlockPos pos, BlockState state) {
        if (view == null || pos == null || kind == null) return null;
        return switch (kind) {
            case SMOOTH -> SmoothGround.enabled && SmoothGround.smooth(state)
                    ? smooth(view, pos, state) : null;
            case GROUNDED -> grounded(view, pos);
            case FOOTED -> footed(view, pos);
        };
    }

    /**
     * Expects the non-null object shape() built for the same kind. Returns false only for a smooth
     * side face left with no visible height; every other quad reports true.
     */
    public static boolean apply(Kind kind, Object shape, Quad quad) {
        return switch (kind) {
            case SMOOTH -> reshape(quad, (Smooth) shape);
            case GROUNDED -> {
                lower(quad, (float[]) shape, false);
                yield true;
            }
            case FOOTED -> {
                lower(quad, (float[]) shape, true);
                // The base of a footed block is moved off the top of the block beneath, so it must
                // no longer be culled against that block.
                if (quad.cullFace() == Direction.DOWN) quad.cullFace(null);
                yield true;
            }
        };
    }

    /**
     * Smooth ground's side faces return false because reshape() lowers their bottom edge; top,
     * bottom and unassigned faces, and any face of the other kinds, keep their culling.
     */
    public static boolean keepsCulling(Kind kind, Direction face) {
        return kind != Kind.SMOOTH || face == null || face.getAxis() == Direction.Axis.Y;
    }

    /* Corner heights of the top surface, the bottom edge of each side face, and
     * whether side textures are stretched over the face. */
    record Smooth(float top, float[] corners, float[][] skirt, boolean stretch) {
        /**
         * Bilinear interpolation over the cell: corner k sits at x = k & 1, z = k >> 1, so n runs
         * along the north edge and s along the south. With corners {1, 0.5, 1, 0.5}, at(0.5, 0) =
         * 1 + (0.5 - 1) * 0.5 = 0.75.
         */
        float at(float x, float z) {
            float n = corners[0] + (corners[1] - corners[0]) * x;
            float s = corners[2] + (corners[3] - corners[2]) * x;
            return n + (s - n) * z;
        }
    }

    private static Smooth smooth(BlockAndTintGetter view, BlockPos pos, BlockState state) {
        SmoothGround.Patch p = SmoothGround.read(view, pos);
        float top = p.h(0, 0);
        float[] c = new float[4];
        // Stays true only while every corner and every skirt end leaves the block a plain flat
        // cell, in which case null is returned and no quad is changed.
        boolean flat = true;
        for (int k = 0; k < 4; k++) {
            c[k] = SmoothGround.corner(p, 0, 0, k & 1, k >> 1);
            flat &= Math.abs(c[k] - top) < EPS;
        }
        float[][] skirt = new float[4][];
        for (Direction d : Direction.Plane.HORIZONTAL) {
            int ndx = d.getStepX();
            int ndz = d.getStepZ();
            int[] ends = ends(d);
            float[] b = new float[2];
            byte kind = p.kind(ndx, ndz);
            /* Each end of the skirt takes the neighbour's smoothed corner, its
             * flat height, or a full or empty cell depending on its kind. */
            for (int e = 0; e < 2; e++) {
                int cx = ends[e] & 1;
                int cz = ends[e] >> 1;
                BlockPos side = pos.relative(d);
                b[e] = switch (kind) {
                    // Shifting by the step puts the shared corner in the neighbour's own
                    // coordinates: for NORTH, ends 0 and 1 have cz 0, and 0 - (-1) = 1 picks the
                    // neighbour's south corners.
                    case 1 -> SmoothGround.corner(p, ndx, ndz, cx - ndx, cz - ndz);
                    case 2 -> p.h(ndx, ndz);
                    default -> view.getBlockState(side).isSolidRender() ? 1f : 0f;
                };
                // An end counts as flat when it reaches this block's top, or when the top is at 0
                // and the end lies at or below it.
                flat &= Math.abs(Math.max(0, b[e]) - top) < EPS || b[e] >= top;
            }
            // Skirts are indexed by get2DDataValue so reshape() can look one up from a quad's
            // face.
            skirt[d.get2DDataValue()] = b;
        }
        // Only snow stretches its side texture.
        return flat ? null : new Smooth(top, c, skirt, state.is(Blocks.SNOW));
    }

    // Corner indices at the two ends of a side.
    private static int[] ends(Direction d) {
        // Corner k sits at x = k & 1, z = k >> 1; EAST takes the default branch.
        return switch (d) {
            case NORTH -> new int[] {0, 1};
            case SOUTH -> new int[] {2, 3};
            case WEST -> new int[] {0, 2};
            default -> new int[] {1, 3};
        };
    }

    private static boolean reshape(Quad quad, Smooth s) {
        Direction face = quad.face();
        // Quads without a face, and bottom faces, are kept as they are.
        if (face == null) return true;
        if (face == Direction.DOWN) return true;
        if (face == Direction.UP) {
            // Each top vertex is moved to the interpolated height at its own x and z.
            for (int i = 0; i < 4; i++) quad.pos(i, quad.x(i), s.at(quad.x(i), quad.z(i)), quad.z(i));
            return true;
        }

        float[] b = s.skirt[face.get2DDataValue()];
        // North and south faces span x; west and east faces span z.
        boolean alongX = face.getAxis() == Direction.Axis.Z;
        float hi = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 4; i++) hi = Math.max(hi, quad.y(i));
        float atTop = 0;
        float atBottom = 0;
        for (int i = 0; i < 4; i++) {
            // Records the v coordinate of a top vertex and of a bottom vertex, which gives the
            // texture's v span over the face's height.
            if (quad.y(i) > hi - EPS) atTop = quad.v(i);
            else atBottom = quad.v(i);
        }
        // The divisor is floored at EPS so a quad with no height cannot divide by zero; a
        // full-height quad with v going from 0 at the top to 1 at the bottom gets 1 per block.
        float perBlock = (atBottom - atTop) / Math.max(hi, EPS);

        boolean visible = false;
        float[] ys = new float[4];
        float[] vs = new float[4];
        for (int i = 0; i < 4; i++) {
            float x = quad.x(i);
            float z = quad.z(i);
            float t = alongX ? x : z;
            float top = s.at(x, z);
            /* The bottom edge follows the neighbour's edge across the face,
             * kept between one block down and this block's own top. */
            float bottom = Math.min(top, Math.max(-1f, b[0] + (b[1] - b[0]) * t));
            // The bottom follows the neighbour ends: ends of 0.2 and 0.6 give a bottom of 0.4 at t
            // = 0.5, unless this block's top there is lower.
            boolean isTop = quad.y(i) > hi - EPS;
            ys[i] = isTop ? top : bottom;
            // The quad counts as visible once some vertex has its top more than EPS above the
            // higher of its bottom and 0. With perBlock 1, atTop 0, top 0.75 and bottom 0.25, the
            // bottom v becomes 0 + 1 * 0.5 = 0.5.
            visible |= top - Math.max(0, bottom) > EPS;
            /* Snow stretches its side texture over the whole face; other blocks
             * keep the original texel scale for the face's height. */
            vs[i] = s.stretch ? (isTop ? atTop : atBottom) : isTop ? atTop
                    : atTop + perBlock * Math.min(1f, top - bottom);
        }
        // Returns false without moving any vertex when no part of the side shows.
        if (!visible) return false;
        // Bottom vertices are pushed 0.002 outward along the face's normal, while top vertices
        // stay on the surface edge.
        float ox = face.getStepX() * 0.002f;
        float oz = face.getStepZ() * 0.002f;
        for (int i = 0; i < 4; i++) {
            boolean isTop = quad.y(i) > hi - EPS;
            quad.pos(i, quad.x(i) + (isTop ? 0 : ox), ys[i], quad.z(i) + (isTop ? 0 : oz));
            quad.uv(i, quad.u(i), vs[i]);
        }
        // With its outline changed, the side must not be culled against the neighbour's full face.
        quad.cullFace(null);
        return true;
    }

    /* Per-corner depth by which a resting block is lowered onto the smoothed
     * ground below it, plus any logs under it; a single sink depth when there
     * is no smoothed ground. */
    private static float[] grounded(BlockAndTintGetter view, BlockPos pos) {
        BlockGetter src = view;
        ClientLevel live = Minecraft.getInstance().level;
        // When resting on another resting block, read the ground from the live world.
        if (live != null && Grounding.rests(view.getBlockState(pos.below()))) src = live;
        // Without smoothing, or when Grounding finds no ground cell, a single sink depth is used
        // for all four corners, and zero means no change.
        BlockPos ground = SmoothGround.enabled ? Grounding.ground(src, pos) : null;
        if (ground == null) {
            float sink = (float) Grounding.sink(src, pos);
            return sink == 0 ? null : new float[] {sink, sink, sink, sink};
        }
        SmoothGround.Patch p = SmoothGround.read(src, ground);
        float logs = (float) Grounding.logsUnder(src, pos);
        float[] d = new float[4];
        boolean none = true;
        for (int k = 0; k < 4; k++) {
            // Depth is how far the corner sits below a full block, kept to -0.5..1 so a raised
            // corner lifts the block by at most half a block; logs under the block add to every
            // corner. A corner at 0.75 gives 0.25, and one at 1.6 gives -0.5.
            d[k] = clamp(1 - SmoothGround.corner(p, 0, 0, k & 1, k >> 1), -0.5f, 1) + logs;
            none &= d[k] == 0;
        }
        return none ? null : d;
    }

    private static float[] footed(BlockAndTintGetter view, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState ground = view.getBlockState(below);
        // Only smoothed ground directly below gets a foot.
        if (!SmoothGround.smooth(ground)) return null;
        float[] d = new float[4];
        if (!SmoothGround.enabled) {
            // Without smoothing, the depth comes from the layer count: 6 layers give 1 - 6/8 =
            // 0.25 at every corner.
            Arrays.fill(d, 1 - ground.getValue(BlockStateProperties.LAYERS) / 8f);
        } else {
            SmoothGround.Patch p = SmoothGround.read(view, below);
            for (int k = 0; k < 4; k++)
                d[k] = clamp(1 - SmoothGround.corner(p, 0, 0, k & 1, k >> 1), -0.5f, 1);
        }
        // Returns null when every corner is within FOOT_EPS of zero.
        for (float v : d) if (Math.abs(v) > FOOT_EPS) return d;
        return null;
    }

    private static void lower(Quad quad, float[] d, boolean floorOnly) {
        for (int i = 0; i < 4; i++) {
            // With floorOnly, only base vertices move, so a footed block stretches down while its
            // upper part stays put.
            if (floorOnly && quad.y(i) > FOOT_EPS) continue;
            // Positions are clamped to the cell so vertices outside it take the depth at the
            // nearest edge; the depth is interpolated as in Smooth.at and subtracted from y.
            float x = clamp(quad.x(i), 0, 1);
            float z = clamp(quad.z(i), 0, 1);
            float n = d[0] + (d[1] - d[0]) * x;
            float s = d[2] + (d[3] - d[2]) * x;
            quad.pos(i, quad.x(i), quad.y(i) - (n + (s - n) * z), quad.z(i));
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : v > hi ? hi : v;
    }
}
