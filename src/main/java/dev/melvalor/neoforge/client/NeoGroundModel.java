/*
 * Reshapes ground block models at render time. After baking, wrap swaps in a NeoGroundModel for
 * each model whose state has a GroundQuads kind. For each block position, collectParts asks
 * GroundQuads for a shape: with none, the delegate's parts pass through untouched. Otherwise each
 * quad is copied into an editable Quad, handed to GroundQuads.apply, and rebuilt into a Part that
 * splits quads into unculled and per-face lists. createGeometryKey withholds the delegate's key
 * whenever the quads may differ from it.
 */
package dev.melvalor.neoforge.client;

import dev.melvalor.client.GroundQuads;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;
import net.neoforged.neoforge.client.model.quad.BakedNormals;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Wraps the baked models of the ground blocks and reshapes their quads through
 * {@link GroundQuads}, rebuilding each quad whose vertices or UVs were moved.
 */
final class NeoGroundModel extends DelegateBlockStateModel {
    /** Null (unculled) first, then every direction. */
    private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /**
     * Selects which GroundQuads rules apply; fixed for the life of the wrapped model.
     */
    private final GroundQuads.Kind kind;

    private NeoGroundModel(final BlockStateModel model, final GroundQuads.Kind kind) {
        super(model);
        this.kind = kind;
    }

    static BlockStateModel wrap(final BlockState state, final BlockStateModel model) {
        final GroundQuads.Kind kind = GroundQuads.kind(state);
        // A null kind means the state is not a ground block, so the original model is returned and
        // costs nothing extra.
        return kind == null ? model : new NeoGroundModel(model, kind);
    }

    public void collectParts(final BlockAndTintGetter level, final BlockPos pos, final BlockState state, final RandomSource random, final List<BlockStateModelPart> parts) {
        // The shape is opaque here; it is only passed back to GroundQuads.apply for each quad.
        final Object shape = GroundQuads.shape(this.kind, level, pos, state);
        if (shape == null) {
            this.delegate.collectParts(level, pos, state, random, parts);
            return;
        }
        // Parts are gathered into a private list first, so the caller's list receives only
        // reshaped parts.
        final List<BlockStateModelPart> own = new ArrayList<>();
        this.delegate.collectParts(level, pos, state, random, own);
        for (final BlockStateModelPart part : own) {
            parts.add(this.reshaped(part, shape));
        }
    }

    /**
     * SMOOTH blocks never call shape() here and always get null; other kinds get null only where a
     * shape exists at the position.
     */
    public Object createGeometryKey(final BlockAndTintGetter level, final BlockPos pos, final BlockState state, final RandomSource random) {
        // Only non-smooth blocks without a shape here share the delegate's cached geometry.
        return this.kind == GroundQuads.Kind.SMOOTH || GroundQuads.shape(this.kind, level, pos, state) != null
                ? null : this.delegate.createGeometryKey(level, pos, state, random);
    }

    /** Apply the shape to every quad, splitting on geometric culling. */
    private BlockStateModelPart reshaped(final BlockStateModelPart part, final Object shape) {
        // Quads whose cull face ends up null; they are served for the null side and drawn whatever
        // the neighbours are.
        final List<BakedQuad> always = new ArrayList<>();
        final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        // SIDES covers null plus all six faces, so each quad of the part is visited exactly once.
        for (final Direction side : SIDES) {
            for (final BakedQuad q : part.getQuads(side)) {
                // When keepsCulling is false the quad starts unculled; apply can still assign a
                // face through cullFace(Direction).
                final Quad m = new Quad(q, GroundQuads.keepsCulling(this.kind, side) ? side : null);
                // A false result drops the quad; kept quads are filed under their final cull face,
                // or under always when it is null.
                if (GroundQuads.apply(this.kind, shape, m)) {
                    (m.cull == null ? always : culled.computeIfAbsent(m.cull, d -> new ArrayList<>())).add(m.bake());
                }
            }
        }
        // The original part is kept to answer ambient occlusion, particle and material queries.
        return new Part(part, always, culled);
    }

    /** A {@link BlockStateModelPart} serving the reshaped quads and the original part's other properties. */
    private record Part(BlockStateModelPart original, List<BakedQuad> always,
                        Map<Direction, List<BakedQuad>> culled) implements BlockStateModelPart {
        @Override
        public List<BakedQuad> getQuads(final Direction side) {
            // Faces with no quads get an empty immutable list rather than null.
            return side == null ? this.always : this.culled.getOrDefault(side, List.of());
        }

        @Override
        @Deprecated
        public boolean useAmbientOcclusion() {
            return this.original.useAmbientOcclusion();
        }

        @Override
        public TriState ambientOcclusion() {
            return this.original.ambientOcclusion();
        }

        @Override
        public Material.Baked particleMaterial() {
            return this.original.particleMaterial();
        }

        @Override
        public int materialFlags() {
            return this.original.materialFlags();
        }
    }

    /**
     * An editable copy of a {@link BakedQuad}'s positions and UVs; baked into a new quad only
     * once something was moved.
     */
    private static final class Quad implements GroundQuads.Quad {
        /**
         * The source quad, returned as is when nothing moved and used for direction, material and
         * colours when rebuilding.
         */
        final BakedQuad q;
        /**
         * Per-vertex positions indexed 0 to 3 in the source quad's vertex order.
         */
        final float[] x = new float[4], y = new float[4], z = new float[4];
        final float[] u = new float[4], v = new float[4];
        /**
         * The face this quad culls against; apply may change it, and reshaped() files the quad by
         * its final value.
         */
        Direction cull;
        /**
         * Set by any pos or uv call, even one that writes back identical values.
         */
        boolean moved;

        Quad(final BakedQuad q, final Direction cull) {
            this.q = q;
            this.cull = cull;
            // Copies all four vertices; each packed UV long is split into separate floats.
            for (int i = 0; i < 4; i++) {
                final Vector3fc p = q.position(i);
                this.x[i] = p.x();
                this.y[i] = p.y();
                this.z[i] = p.z();
                final long uv = q.packedUV(i);
                this.u[i] = UVPair.unpackU(uv);
                this.v[i] = UVPair.unpackV(uv);
            }
        }

        BakedQuad bake() {
            // Unmoved quads return the original object, so no new quad is allocated.
            if (!this.moved) return this.q;
            // The face direction is copied from the source quad unchanged, while normals are
            // passed as UNSPECIFIED instead of carrying over the source's baked normals.
            return new BakedQuad(
                    new Vector3f(this.x[0], this.y[0], this.z[0]),
                    new Vector3f(this.x[1], this.y[1], this.z[1]),
                    new Vector3f(this.x[2], this.y[2], this.z[2]),
                    new Vector3f(this.x[3], this.y[3], this.z[3]),
                    UVPair.pack(this.u[0], this.v[0]),
                    UVPair.pack(this.u[1], this.v[1]),
                    UVPair.pack(this.u[2], this.v[2]),
                    UVPair.pack(this.u[3], this.v[3]),
                    this.q.direction(), this.q.materialInfo(),
                    BakedNormals.UNSPECIFIED,
                    this.q.bakedColors()
            );
        }

        @Override
        public Direction face() {
            return this.q.direction();
        }

        @Override
        public float x(final int v) {
            return this.x[v];
        }

        @Override
        public float y(final int v) {
            return this.y[v];
        }

        @Override
        public float z(final int v) {
            return this.z[v];
        }

        @Override
        public float u(final int v) {
            return this.u[v];
        }

        @Override
        public float v(final int v) {
            return this.v[v];
        }

        @Override
        public void pos(final int v, final float x, final float y, final float z) {
            this.x[v] = x;
            this.y[v] = y;
            this.z[v] = z;
            this.moved = true;
        }

        @Override
        public void uv(final int v, final float u, final float v2) {
            this.u[v] = u;
            this.v[v] = v2;
            this.moved = true;
        }

        @Override
        public Direction cullFace() {
            return this.cull;
        }

        @Override
        public void cullFace(final Direction face) {
            this.cull = face;
        }
    }
}
