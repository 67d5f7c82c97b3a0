/*
 * Tests the NeoForge ground model: wrapping a one-part cube with NeoGroundModel.wrap and drawing
 * it over the smoothed sand SandSlope lays must give a part whose top follows the surface and
 * whose north side is gone. The cube's single part has an up quad and a north quad. draw collects
 * the wrapped model's parts at a position with a fixed random seed, and the test inspects the
 * first part's quads by side.
 */
package dev.melvalor.neoforge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SandSlope;
import dev.melvalor.neoforge.TestPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.multiplayer.ClientLevel;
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
import net.neoforged.neoforge.client.model.quad.BakedNormals;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Baked models wrapped as the NeoForge client's BakingCompleted listener does, their parts drawn over smoothed ground. */
class NeoGroundModelTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    /**
     * The quad is held in a field so the part can return it and the test can compare UVs against
     * it.
     */
    private static final BakedQuad UP = quad(Direction.UP, new float[][] {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}});
    private static final BakedQuad NORTH = quad(Direction.NORTH, new float[][] {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}});

    /** A unit cube's top and north faces, each culled by its own side. */
    private static final BlockStateModelPart PART = new BlockStateModelPart() {
        // Sides other than up and north, including null, get an empty list.
        @Override public List<BakedQuad> getQuads(Direction side) { return side == Direction.UP ? List.of(UP) : side == Direction.NORTH ? List.of(NORTH) : List.of(); }
        @Override public boolean useAmbientOcclusion() { return true; }
        @Override public TriState ambientOcclusion() { return TriState.DEFAULT; }
        @Override public Material.Baked particleMaterial() { return null; }
        @Override public int materialFlags() { return 0; }
    };

    private static final BlockStateModel CUBE = new BlockStateModel() {
        // Emits nothing; only the parts path is drawn here.
        @Override public void emitQuads(QuadEmitter emitter, BlockAndTintGetter view, BlockPos pos, BlockState state, RandomSource random, Predicate<Direction> cullTest) {}
        // Adds the one part to the list the caller passes in.
        @Override public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts) { parts.add(PART); }
    };

    private final ClientLevel level = new ClientLevel();

    /**
     * Builds position vectors from the corners and packs each UV with u equal to x and v equal to
     * 1 - y. The quad has no sprite material, unspecified normals and a tint index of -1.
     */
    private static BakedQuad quad(Direction face, float[][] v) {
        Vector3f[] p = new Vector3f[4];
        long[] uv = new long[4];
        for (int i = 0; i < 4; i++) {
            p[i] = new Vector3f(v[i][0], v[i][1], v[i][2]);
            uv[i] = UVPair.pack(v[i][0], 1 - v[i][1]);
        }
        return new BakedQuad(p[0], p[1], p[2], p[3], uv[0], uv[1], uv[2], uv[3], face, null, BakedNormals.UNSPECIFIED, -1);
    }

    @BeforeAll
    static void init() {
        // Runs once for the class: the platform is set before the blocks are initialised.
        TestPlatform.neoforge();
        ModBlocks.init();
    }

    private List<BlockStateModelPart> draw(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        List<BlockStateModelPart> parts = new ArrayList<>();
        // wrap takes the state and the model it wraps. The parts land in a new list, with a
        // RandomSource seeded 0.
        NeoGroundModel.wrap(state, CUBE).collectParts(level, pos, state, RandomSource.create(0), parts);
        return parts;
    }

    @Test
    void aLayersTopFollowsTheSmoothedSurfaceAndItsCoveredSideIsDropped() {
        SandSlope.around(level, AT);
        BlockStateModelPart part = draw(AT).get(0);
        // The part has no unculled quads, and its north side is empty.
        assertTrue(part.getQuads(null).isEmpty() && part.getQuads(Direction.NORTH).isEmpty());
        BakedQuad top = part.getQuads(Direction.UP).get(0);
        // Corners at x 0 sit at height 0.5 and corners at x 1 at 0.75, instead of the cube's flat
        // 1.
        for (int i = 0; i < 4; i++) assertEquals(top.position(i).x() == 0 ? 0.5f : 0.75f, top.position(i).y(), 1e-5);
        // Corner 2 is (1, 1, 1), so its UV is u 1 and v 0. It stays the same although the corner's
        // height changed.
        assertEquals(UP.packedUV(2), top.packedUV(2));
    }
}
