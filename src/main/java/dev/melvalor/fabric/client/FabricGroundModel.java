package dev.melvalor.fabric.client;

import dev.melvalor.client.GroundQuads;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.model.loading.v1.wrapper.WrapperBlockStateModel;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wraps a baked block model so ground blocks emit quads reshaped by {@link GroundQuads} for their
 * position: the quad vertices are rewritten through a transform at emit time rather than stored on
 * the shared model.
 */
final class FabricGroundModel extends WrapperBlockStateModel {
    private final GroundQuads.Kind kind;

    /**
     * Only wrap builds instances, so every FabricGroundModel has a non-null kind.
     */
    private FabricGroundModel(BlockStateModel wrapped, GroundQuads.Kind kind) {
        super(wrapped);
        this.kind = kind;
    }

    /**
     * Blocks with no ground kind keep their original baked model object, so they pay nothing at
     * render time.
     */
    static BlockStateModel wrap(BlockStateModel model, BlockState state) {
        GroundQuads.Kind kind = GroundQuads.kind(state);
        return kind == null ? model : new FabricGroundModel(model, kind);
    }

    /**
     * Adapts a Fabric {@link MutableQuadView} to the quad view {@link GroundQuads} works on. Writes go
     * straight to the wrapped quad.
     */
    private record Quad(MutableQuadView q) implements GroundQuads.Quad {
        @Override
        public Direction face() {
            return q.nominalFace();
        }

        @Override
        public float x(int v) {
            return q.x(v);
        }

        @Override
        public float y(int v) {
            return q.y(v);
        }

        @Override
        public float z(int v) {
            return q.z(v);
        }

        @Override
        public float u(int v) {
            return q.u(v);
        }

        @Override
        public float v(int v) {
            return q.v(v);
        }

        @Override
        public void pos(int v, float x, float y, float z) {
            q.pos(v, x, y, z);
        }

        /**
         * The texture coordinate is named v2 because v is already the vertex index.
         */
        @Override
        public void uv(int v, float u, float v2) {
            q.uv(v, u, v2);
        }

        @Override
        public Direction cullFace() {
            return q.cullFace();
        }

        @Override
        public void cullFace(Direction cull) {
            q.cullFace(cull);
        }
    }

    @Override
    public void emitQuads(QuadEmitter emitter, BlockAndTintGetter view, BlockPos pos, BlockState state,
                          RandomSource random, Predicate<Direction> cullTest) {
        Object shape = GroundQuads.shape(kind, view, pos, state);
        // A null shape means this position needs no reshaping, so the quads go out exactly as
        // baked.
        if (shape == null) {
            super.emitQuads(emitter, view, pos, state, random, cullTest);
            return;
        }
        // The transform rewrites every quad emitted until popTransform, so the push and pop must
        // bracket only this model's emit.
        emitter.pushTransform(quad -> GroundQuads.apply(kind, shape, new Quad(quad)));
        // A null face is never culled, and a face is culled only when its kind keeps culling on
        // that side and the original test also culls it.
        super.emitQuads(emitter, view, pos, state, random,
            d -> d != null && GroundQuads.keepsCulling(kind, d) && cullTest.test(d));
        emitter.popTransform();
    }

    /**
     * Only a block that renders as its plain base model gets the base model's key; smooth ground and
     * reshaped blocks get none.
     */
    @Override
    public Object createGeometryKey(BlockAndTintGetter view, BlockPos pos, BlockState state, RandomSource random) {
        // A null key gives no shared geometry key, so smooth ground and position-dependent shapes
        // are not matched with the plain base model.
        if (kind != GroundQuads.Kind.SMOOTH && GroundQuads.shape(kind, view, pos, state) == null) {
            return super.createGeometryKey(view, pos, state, random);
        }
        return null;
    }
}
