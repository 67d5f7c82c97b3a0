/*
 * Runs game behaviour on the mod's layer blocks with the Fabric platform set: snow placed on a
 * layer, plants rooted on layers, a deer walking a layered slope, and paths over low and high
 * layers. ground lays stone and stacks layers column by column, and deer spawns a white-tailed
 * deer into the same level. JUnit creates a new instance for each test, so each test builds its
 * ground in its own level.
 */
package dev.melvalor.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.LayerBlock;
import dev.melvalor.block.ModBlocks;
import dev.melvalor.fabric.TestPlatform;
import dev.melvalor.fauna.Wildlife;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The common mixins as the woven game runs them: snow, plants, moves and paths on the mod's layer ground. */
class LayerGroundMixinsTest {
    /**
     * This is a fresh server level for each test instance.
     */
    private final ServerLevel level = new ServerLevel();

    /**
     * Runs once for the class. It sets the platform, then the blocks, then the wildlife the deer
     * comes from.
     */
    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
        Wildlife.register();
    }

    /** Stone at y 63 under x 0..w, z -1..1, with a layer of the block on it at y 64 in each column that layers gives. */
    private void ground(int w, Block layer, java.util.function.IntUnaryOperator layers) {
        for (int x = 0; x <= w; x++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
                // Layers are counted across blocks, at most 8 per block. With n of 10, y 64 gets 8
                // layers and y 65 gets 2. With n of 0 the column holds only stone.
                int n = layers.applyAsInt(x);
                for (int y = 64; n > 0; y++, n -= 8)
                    level.setBlockAndUpdate(new BlockPos(x, y, z), layer.defaultBlockState().setValue(LayerBlock.LAYERS, Math.min(8, n)));
            }
        }
    }

    private PathfinderMob deer(double x, double y) {
        // The cast to PathfinderMob is needed because the tests use the mob's navigation.
        PathfinderMob deer = (PathfinderMob) Wildlife.SPECIES.get("white_tailed_deer").type().create(level, EntitySpawnReason.NATURAL);
        // The deer is placed at z 0.5, the middle of the three z rows ground lays, with both
        // rotations set to 0.
        deer.snapTo(x, y, 0.5, 0, 0);
        level.addFreshEntity(deer);
        return deer;
    }

    @Test
    void aSnowLayerOnALayerBlockFoldsIntoItsSnowyFlag() {
        BlockPos at = new BlockPos(0, 64, 0);
        // A width of 0 gives one column, at x 0, with two grass layers.
        ground(0, ModBlocks.GRASS_LAYER, x -> 2);
        level.setBlockAndUpdate(at.above(), Blocks.SNOW.defaultBlockState());
        // After the snow block is placed above the layer, its spot reads back as air and the layer
        // below has its SNOWY flag set.
        assertTrue(level.getBlockState(at.above()).isAir());
        assertTrue(level.getBlockState(at).getValue(LayerBlock.SNOWY));
    }

    @Test
    void plantsAndDeadBushesTakeRootOnLayers() {
        ground(1, ModBlocks.DIRT_LAYER, x -> 2);
        // This replaces the x 1 column in row z 0 with a default sand layer, while x 0 stays dirt.
        level.setBlockAndUpdate(new BlockPos(1, 64, 0), ModBlocks.SAND_LAYER.defaultBlockState());
        assertTrue(Blocks.SHORT_GRASS.defaultBlockState().canSurvive(level, new BlockPos(0, 65, 0)));
        assertTrue(Blocks.DEAD_BUSH.defaultBlockState().canSurvive(level, new BlockPos(1, 65, 0)));
        // Short grass can root on the dirt layer but not on the sand layer, where only the dead
        // bush survives.
        assertFalse(Blocks.SHORT_GRASS.defaultBlockState().canSurvive(level, new BlockPos(1, 65, 0)));
    }

    @Test
    void aMobWalksUpAndDownALayeredSlopeWithoutLeavingTheGround() {
        // One layer more each block east: two blocks up over sixteen.
        ground(16, ModBlocks.SAND_LAYER, x -> x + 1);
        // A height of 64.125 is the top of one layer (one eighth of a block), the depth at x 0.
        PathfinderMob deer = deer(0.5, 64.125);
        for (double to : new double[] {15.5, 0.5}) {
            assertTrue(deer.getNavigation().moveTo(to, 66, 0.5, 1));
            // Each leg gets at most 400 ticks and stops once navigation is done. On every tick the
            // deer must still be on the ground.
            for (int i = 0; i < 400 && !deer.getNavigation().isDone(); i++) {
                deer.tick();
                assertTrue(deer.onGround(), "airborne at " + deer.position());
            }
            assertEquals(to, deer.getX(), 0.01);
        }
        // After walking back to x 0.5, the deer stands about one layer high again.
        assertEquals(64.125, deer.getY(), 0.2);
    }

    @Test
    void pathsGoThroughLowLayersOverHighOnesAndNotUpAWall() {
        // Columns 0 to 3 get 2 layers (a quarter block) and columns 4 to 8 get 6 layers.
        ground(8, ModBlocks.SAND_LAYER, x -> x < 4 ? 2 : 6);
        Path path = deer(0.5, 64.25).getNavigation().createPath(8.5, 65, 0.5, 0);
        assertTrue(path.canReach());
        // Low layers are walked in, high ones on.
        for (int i = 0; i < 3; i++) path.advance();
        // After three steps the next node is x 3 at y 64, which is inside the low layers.
        assertEquals(new BlockPos(3, 64, 0), path.getNextNode().asBlockPos());
        // The path ends at y 65, on top of the 6-layer blocks.
        assertEquals(new BlockPos(8, 65, 0), path.getEndNode().asBlockPos());
        // With 16 layers, columns 4 to 8 become full blocks at y 64 and y 65, a two-block step up
        // from the low layers.
        ground(8, ModBlocks.SAND_LAYER, x -> x < 4 ? 2 : 16);
        assertFalse(deer(0.5, 64.25).getNavigation().createPath(8.5, 66, 0.5, 0).canReach());
    }
}
