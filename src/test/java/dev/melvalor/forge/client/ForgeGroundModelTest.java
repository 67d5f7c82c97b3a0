/*
 * Tests that a sand layer's baked model, once ForgeGroundModel.wrapAll has wrapped it, bends its
 * top to the smoothed surface SandSlope lays and drops a covered side. A hand-built cube stands in
 * for the baked model. draw wraps that cube for the block state at a position and takes model data
 * for that position from the client level. It then gathers the unculled quads and each direction's
 * quads, passing the same data and a fixed random seed to every call.
 */
package dev.melvalor.forge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SandSlope;
import dev.melvalor.forge.TestPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Baked models wrapped as the Forge client's baking event does, drawn over smoothed ground. */
class ForgeGroundModelTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    /**
     * This is a one-pixel sprite shared by both cube quads; the test checks that the reshaped top
     * keeps this same instance.
     */
    private static final TextureAtlasSprite SPRITE =
            new TextureAtlasSprite(new SpriteContents(Identifier.parse("melvalor:block/sand"), 1, 1, new int[] {0xFF000000}));

    /** A unit cube's top face (culled by the block above) and north face, in the packed 8-int vertex form. */
    private static final BakedModel CUBE = (state, side, random) -> side == Direction.UP ? List.of(quad(Direction.UP, new float[][] {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}}))
            : side == Direction.NORTH ? List.of(quad(Direction.NORTH, new float[][] {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}})) : List.of();

    private final ClientLevel level = new ClientLevel();

    /**
     * Packs four corners into 32 ints, eight per vertex: x, y and z as raw float bits at offsets 0
     * to 2, u at offset 4 copied from x, and v at offset 5 as 1 - y. Offsets 3, 6 and 7 stay zero.
     * For example, the top face's corner (1, 1, 0) gets u 1 and v 0.
     */
    private static BakedQuad quad(Direction face, float[][] corners) {
        int[] v = new int[32];
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 3; k++) v[i * 8 + k] = Float.floatToRawIntBits(corners[i][k]);
            v[i * 8 + 4] = Float.floatToRawIntBits(corners[i][0]);
            v[i * 8 + 5] = Float.floatToRawIntBits(1 - corners[i][1]);
        }
        return new BakedQuad(v, -1, face, SPRITE, true, true);
    }

    @BeforeAll
    static void init() {
        TestPlatform.forge();
        ModBlocks.init();
    }

    private BakedModel wrapped(BlockState state) {
        // wrapAll rewrites a map keyed by model location, so the cube is stored under the state's
        // location and read back from the same key. A HashMap is used because Map.of cannot be
        // changed.
        Map<Identifier, BakedModel> models = new HashMap<>(Map.of(BlockModelShaper.stateToModelLocation(state), CUBE));
        ForgeGroundModel.wrapAll(models);
        return models.get(BlockModelShaper.stateToModelLocation(state));
    }

    /** Every quad drawn at pos: the unculled set and each side's. */
    private List<BakedQuad> draw(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        ForgeGroundModel model = (ForgeGroundModel) wrapped(state);
        ModelData data = model.getModelData(level, pos, state, ModelData.EMPTY);
        // A null side asks for the unculled quads. Each call gets a new RandomSource seeded 0, so
        // every side sees the same random sequence.
        List<BakedQuad> out = new ArrayList<>(model.getQuads(state, null, RandomSource.create(0), data, null));
        for (Direction d : Direction.values()) out.addAll(model.getQuads(state, d, RandomSource.create(0), data, null));
        return out;
    }

    /**
     * This reads vertex i's y at offset i*8+1, matching the layout quad writes.
     */
    private static float y(BakedQuad q, int i) {
        return Float.intBitsToFloat(q.getVertices()[i * 8 + 1]);
    }

    private static float x(BakedQuad q, int i) {
        return Float.intBitsToFloat(q.getVertices()[i * 8]);
    }

    @Test
    void aLayersTopFollowsTheSmoothedSurfaceAndItsCoveredSideIsDropped() {
        SandSlope.around(level, AT);
        List<BakedQuad> quads = draw(AT);
        // Only one quad remains: the cube's north face is gone and its top is the single quad
        // left.
        assertEquals(1, quads.size());
        BakedQuad top = quads.get(0);
        // Corners at x 0 sit at height 0.5 and corners at x 1 at 0.75, so the top rises toward the
        // east instead of lying flat at 1.
        for (int i = 0; i < 4; i++) assertEquals(x(top, i) == 0 ? 0.5f : 0.75f, y(top, i), 1e-5);
        // CUBE's lambda ignores its state and random arguments, so nulls are enough to fetch the
        // original top quad for this comparison.
        assertSame(CUBE.getQuads(null, Direction.UP, null).get(0).getSprite(), top.getSprite());
    }
}
