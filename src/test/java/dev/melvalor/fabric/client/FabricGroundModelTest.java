/*
 * Wraps a fixed cube model in FabricGroundModel for the state at a position and collects what it
 * emits over a sand slope built by SandSlope.around. CUBE emits only an up face and a north face,
 * so the tests can see which faces the wrapper keeps and where it moves their corners. The Fabric
 * platform and the mod's blocks are initialised once before any draw.
 */
package dev.melvalor.fabric.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.block.SandSlope;
import dev.melvalor.fabric.TestPlatform;

import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Baked models wrapped as the Fabric client's model hook does, drawn over smoothed ground. */
class FabricGroundModelTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    /** A unit cube's top face and north face, as the baked model emits them. */
    private static final BlockStateModel CUBE = (emitter, view, pos, state, random, cull) -> {
        // Corners run in the order the emitter numbers them; v is 1 - y so the texture's top lies
        // on the face's top edge.
        float[][] up = {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}}, north = {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}};
        for (float[][] face : List.of(up, north)) {
            for (int i = 0; i < 4; i++) emitter.pos(i, face[i][0], face[i][1], face[i][2]).uv(i, face[i][0], 1 - face[i][1]);
            Direction d = face == up ? Direction.UP : Direction.NORTH;
            emitter.nominalFace(d).cullFace(d);
            emitter.emit();
        }
    };

    private final ClientLevel level = new ClientLevel();

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    private List<MutableQuadView> draw(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        QuadEmitter emitter = new QuadEmitter();
        // The cull test answers false for every side, so a face missing from the result was
        // removed by the wrapper itself.
        FabricGroundModel.wrap(CUBE, state).emitQuads(emitter, level, pos, state, RandomSource.create(0), d -> false);
        return emitter.emitted();
    }

    @Test
    void aLayersTopFollowsTheSmoothedSurfaceAndItsCoveredSideIsDropped() {
        SandSlope.around(level, AT);
        List<MutableQuadView> quads = draw(AT);
        assertEquals(1, quads.size());
        MutableQuadView top = quads.get(0);
        // Corners on the x = 0 edge sit at 0.5 and the others at 0.75, so the top tilts with the
        // slope instead of lying flat at 1.
        for (int i = 0; i < 4; i++) assertEquals(top.x(i) == 0 ? 0.5f : 0.75f, top.y(i), 1e-5);
    }

    @Test
    void aPlantOnTheLayersIsLoweredOntoThem() {
        SandSlope.around(level, AT);
        BlockPos plant = AT.above();
        level.setBlockAndUpdate(plant, ModBlocks.GRASS_TINTED.get("meadow_grass").defaultBlockState());
        MutableQuadView top = draw(plant).get(0);
        for (int i = 0; i < 4; i++) assertEquals(top.x(i) == 0 ? 0.5f : 0.75f, top.y(i), 1e-5);
    }
}
