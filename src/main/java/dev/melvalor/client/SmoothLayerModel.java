package dev.melvalor.client;

import dev.melvalor.block.SmoothGround;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.model.loading.v1.wrapper.WrapperBlockStateModel;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// Reshapes a layer block so its top follows the smoothed surface and its side faces reach
// down to the neighbouring surface, adjusting the side texture V to match.
final class SmoothLayerModel extends WrapperBlockStateModel {

    /**
     * Tolerance for comparing heights and for telling the top vertex ring from the bottom one.
     */
    private static final float EPS = 1e-4F;

    SmoothLayerModel(BlockStateModel wrapped) {
        super(wrapped);
    }

    // Surface height at the four corners and the lower edge height of each side face.
    private record Shape(float top, float[] corners, float[][] skirt, boolean stretch) {
        float at(float x, float z) {
            float n = corners[0] + (corners[1] - corners[0]) * x;
            float s = corners[2] + (corners[3] - corners[2]) * x;
            return n + (s - n) * z;
        }
    }

    private static Shape shape(BlockAndTintGetter view, BlockPos pos, BlockState state) {
        SmoothGround.Patch p = SmoothGround.read(view, pos);
        // The top used for the flatness test is the patch height at the block itself, not at a
        // corner.
        float top = p.h(0, 0);
        float[] c = new float[4];
        boolean flat = true;
        for (int k = 0; k < 4; k++) {
            c[k] = SmoothGround.corner(p, 0, 0, k & 1, k >> 1);
            flat &= Math.abs(c[k] - top) < EPS;
        }
        float[][] skirt = new float[4][];
        for (Direction d : Direction.Plane.HORIZONTAL) {
            int ndx = d.getStepX(), ndz = d.getStepZ();
            int[] ends = ends(d);
            float[] b = new float[2];
            byte kind = p.kind(ndx, ndz);
            for (int e = 0; e < 2; e++) {
                int cx = ends[e] & 1, cz = ends[e] >> 1;
                b[e] = switch (kind) {
                    // The neighbour's corner is given in its own frame: for the east side, corner
                    // x=1 becomes x=0 there, the same world point.
                    case 1 -> SmoothGround.corner(p, ndx, ndz, cx - ndx, cz - ndz);
                    case 2 -> p.h(ndx, ndz);
                    // Other neighbours give 1 when solid, hiding the side, and 0 otherwise.
                    default -> view.getBlockState(pos.relative(d)).isSolidRender() ? 1F : 0F;
                };
                // The side stays flat when its lower edge is level with or above the top.
                flat &= Math.abs(Math.max(0F, b[e]) - top) < EPS || b[e] >= top;
            }
            // Skirts are indexed by the 2D data value, the same key reshape() reads them by.
            skirt[d.get2DDataValue()] = b;
        }
        // A null shape makes emitQuads fall back to the unchanged model.
        return flat ? null : new Shape(top, c, skirt, state.is(Blocks.SNOW));
    }

    // Corner indices (bit 0 = x, bit 1 = z) along the edge facing the given direction.
    private static int[] ends(Direction d) {
        return switch (d) {
            case NORTH -> new int[]{0, 1}; // -z
            case SOUTH -> new int[]{2, 3}; // +z
            case WEST -> new int[]{0, 2};  // -x
            default -> new int[]{1, 3};    // +x
        };
    }

    @Override
    public void emitQuads(QuadEmitter emitter, BlockAndTintGetter view, BlockPos pos, BlockState state,
                          RandomSource random, Predicate<Direction> cullTest) {
        Shape s = SmoothGround.enabled && view != null && pos != null ? shape(view, pos, state) : null;
        if (s == null) {
            super.emitQuads(emitter, view, pos, state, random, cullTest);
            return;
        }
        emitter.pushTransform(quad -> reshape(quad, s));
        // Only the vertical faces may be culled; reshaped side faces are always emitted.
        super.emitQuads(emitter, view, pos, state, random,
                d -> d != null && d.getAxis() == Direction.Axis.Y && cullTest.test(d));
        emitter.popTransform();
    }

    // Moves the top face onto the surface and stretches each side face between the surface and
    // the neighbour's edge; returns false to drop a side face that has no visible height.
    private static boolean reshape(MutableQuadView quad, Shape s) {
        Direction face = quad.nominalFace();
        // Bottom faces and faces without a nominal face are kept unchanged.
        if (face == null || face == Direction.DOWN) return true;
        if (face == Direction.UP) {
            for (int i = 0; i < 4; i++) quad.pos(i, quad.x(i), s.at(quad.x(i), quad.z(i)), quad.z(i));
            return true;
        }
        float[] b = s.skirt[face.get2DDataValue()];
        boolean alongX = face.getAxis() == Direction.Axis.Z;

        float hi = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 4; i++) hi = Math.max(hi, quad.y(i));
        // Texture V of the top and bottom vertex rings.
        float vTop = 0;
        float vBottom = 0;
        for (int i = 0; i < 4; i++) {
            // The top ring is every vertex within EPS of the highest y; all others form the bottom
            // ring.
            if (quad.y(i) > hi - EPS) vTop = quad.v(i);
            else vBottom = quad.v(i);
        }
        // V span per block of height: a 0.25-high face spanning V 0 to 0.25 gives 1.0. EPS avoids
        // division by zero for a face of no height.
        float perBlock = (vBottom - vTop) / Math.max(hi, EPS);

        boolean visible = false;
        float[] ys = new float[4];
        float[] vs = new float[4];
        for (int i = 0; i < 4; i++) {
            float x = quad.x(i), z = quad.z(i);
            float t = alongX ? x : z;
            float top = s.at(x, z);
            // The lower edge is interpolated along the face, held no lower than -1 and never above
            // the top.
            float bottom = Math.min(top, Math.max(-1F, b[0] + (b[1] - b[0]) * t));
            boolean isTop = quad.y(i) > hi - EPS;
            ys[i] = isTop ? top : bottom;
            // Only height above the block floor at y=0 makes the face visible.
            visible |= top - Math.max(0F, bottom) > EPS;
            vs[i] = s.stretch
                    ? isTop ? vTop : vBottom
                    // Otherwise V follows the face height at the texture's per-block rate.
                    : isTop ? vTop : vTop + perBlock * Math.min(1F, top - bottom);
        }
        if (!visible) return false;
        // Push the bottom ring slightly outward along the face normal.
        float ox = face.getStepX() * 0.002F;
        float oz = face.getStepZ() * 0.002F;
        for (int i = 0; i < 4; i++) {
            boolean isTop = quad.y(i) > hi - EPS;
            quad.pos(i, quad.x(i) + (isTop ? 0F : ox), ys[i], quad.z(i) + (isTop ? 0F : oz));
            quad.uv(i, quad.u(i), vs[i]);
        }
        // The reshaped side no longer matches its original cull face, so it is never culled.
        quad.cullFace(null);
        return true;
    }

    // The shape depends on the surroundings, so no geometry key is given.
    @Override
    public Object createGeometryKey(BlockAndTintGetter view, BlockPos pos, BlockState state, RandomSource random) {
        // The shape is read from the surroundings on every call, so no key is ever given.
        return null;
    }
}
