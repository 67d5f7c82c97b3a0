/*
 * Calls the ground helpers statically on states, hand-built patches and a bare test level, with no
 * mixin in the path. The layer helper always puts stone under a layer before setting it.
 * SmoothGround.blockyWorld is static shared state, so any test that sets it must leave it reset
 * afterwards.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The static rules behind the mixins: smooth walking, decor resting on layers, and plant ground. */
class GroundTest {
    private final ServerLevel level = new ServerLevel();
    private final BlockPos at = new BlockPos(0, 64, 0);

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    /**
     * Resetting after each test keeps the true value set in one test from leaking into the others.
     */
    @AfterEach
    void notBlocky() {
        SmoothGround.blockyWorld = false;
    }

    /**
     * Puts stone under pos and a layer block with n layers at pos.
     */
    private void layer(BlockPos pos, LayerBlock block, int n) {
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(LayerBlock.LAYERS, n));
    }

    @Test
    void looseLayersAndSnowAreSmoothRockIsNot() {
        assertTrue(SmoothGround.smooth(ModBlocks.SAND_LAYER.defaultBlockState()));
        assertTrue(SmoothGround.smooth(Blocks.SNOW.defaultBlockState()));
        assertFalse(SmoothGround.smooth(ModBlocks.STONE_LAYER.defaultBlockState()));
        // With blockyWorld on, smooth() turns false for a sand layer while smoothKind() still
        // reports it as a smooth kind.
        SmoothGround.blockyWorld = true;
        assertFalse(SmoothGround.smooth(ModBlocks.SAND_LAYER.defaultBlockState()));
        assertTrue(SmoothGround.smoothKind(ModBlocks.SAND_LAYER.defaultBlockState()));
    }

    @Test
    void aCornerAveragesTheSmoothCellsWithinAStep() {
        SmoothGround.Patch p = new SmoothGround.Patch();
        // Own cell (index 4) at 0.25, east at 0.75, south-east two blocks up, south not smooth.
        float[][] cells = {{4, .25F}, {5, .75F}, {8, 2.25F}, {7, 1F}};
        // Each entry is {index, height} in a 3 by 3 patch whose own cell is index 4, so 5 is east,
        // 7 is south and 8 is south-east.
        for (float[] c : cells) {
            int i = (int) c[0];
            p.h[i] = c[1];
            p.base[i] = 0;
            // Cell 7 is FIXED and the rest are SMOOTH, and every base is 0.
            p.kind[i] = i == 7 ? SmoothGround.FIXED : SmoothGround.SMOOTH;
        }
        // At the south-east corner, cells 4 (0.25) and 5 (0.75) average to 0.5. Cell 8 is two
        // blocks up, outside a step, and cell 7 is fixed, so both are left out.
        assertEquals(.5F, SmoothGround.corner(p, 0, 0, 1, 1), 1e-6);
        // Only the own cell shares the north-west corner.
        assertEquals(.25F, SmoothGround.corner(p, 0, 0, 0, 0), 1e-6);
        // A fixed cell keeps its own height.
        assertEquals(1F, SmoothGround.corner(p, 0, 1, 1, 0), 1e-6);
    }

    @Test
    void aLayerBesideAHigherOneSlopesUpAndCollidesSo() {
        layer(at, ModBlocks.SAND_LAYER, 2);
        layer(at.east(), ModBlocks.SAND_LAYER, 6);
        // A 2-layer sand layer (0.25 high) beside a 6-layer one (0.75 high) gets a middle height
        // strictly between the two.
        float middle = SmoothGround.middle(level, at, level.getBlockState(at));
        assertTrue(middle > .25F && middle < .75F, "middle " + middle);
        // The collision top follows the same slope: above 0.25 and at most 0.75.
        double top = level.getBlockState(at).getCollisionShape(level, at).max(net.minecraft.core.Direction.Axis.Y);
        assertTrue(top > .25 && top <= .75, "top " + top);
    }

    @Test
    void decorRestsOnLayersThroughFallenLogs() {
        layer(at, ModBlocks.GRASS_LAYER, 6);
        // A fallen log of thickness 4 lies on the 6-layer grass, and heather sits on the log.
        level.setBlockAndUpdate(at.above(), ModBlocks.FALLEN_LOGS.get("oak").defaultBlockState().setValue(FallenLogBlock.THICKNESS, 4));
        level.setBlockAndUpdate(at.above(2), ModBlocks.PLANTS.get("heather").defaultBlockState());
        assertTrue(Grounding.rests(level.getBlockState(at.above(2))));
        // Searching down from above the heather passes the log and finds the grass layer at at.
        assertEquals(at, Grounding.ground(level, at.above(3)));
        // The log falls half a block short, the layer a quarter.
        assertEquals(.75, Grounding.sink(level, at.above(3)), 1e-9);
        // logsUnder counts only the log's share, 0.5.
        assertEquals(.5, Grounding.logsUnder(level, at.above(3)), 1e-9);
        // From at.above(8), no ground is found and null is returned.
        assertNull(Grounding.ground(level, at.above(8)));
    }

    @Test
    void plantGroundComesFromTheTags() {
        // Grass layers and farmland count as vegetation ground, while a sand layer does not but
        // counts as dry. Red sand holds cactus and dirt does not.
        assertTrue(PlantGround.vegetation(ModBlocks.GRASS_LAYER.defaultBlockState()));
        assertTrue(PlantGround.vegetation(Blocks.FARMLAND.defaultBlockState()));
        assertFalse(PlantGround.vegetation(ModBlocks.SAND_LAYER.defaultBlockState()));
        assertTrue(PlantGround.dry(ModBlocks.SAND_LAYER.defaultBlockState()));
        assertTrue(PlantGround.cactus(Blocks.RED_SAND.defaultBlockState()));
        assertFalse(PlantGround.cactus(Blocks.DIRT.defaultBlockState()));
    }
}
