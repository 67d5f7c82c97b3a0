/*
 * Tests the sand layer block in a new ServerLevel per test, since JUnit makes a new instance of
 * the class for each test method. Each case either places layers through Placing, which goes
 * through the game's item-use path, or sets states directly. It then reads the layer count,
 * waterlogging, snow and fluid back from the level. The stone floor laid before each test gives
 * ground and its four horizontal neighbours a solid top, so layers above them have support until a
 * test removes it.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayerBlockTest {
    private final ServerLevel level = new ServerLevel();
    /**
     * at is the cell straight above ground, where a layer placed on ground's top face lands.
     */
    private final BlockPos ground = new BlockPos(0, 64, 0), at = ground.above();

    /**
     * Static, so it runs once for the class: the test platform is set up first, then the mod's
     * blocks are registered.
     */
    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    @BeforeEach
    void floor() {
        // Stone also goes under the four horizontal neighbours, so the layer placed east of at and
        // the water test at at.east() have ground beneath them.
        for (Direction d : Direction.Plane.HORIZONTAL) level.setBlockAndUpdate(ground.relative(d), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
    }

    private int layers(BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Any block other than the sand layer, air included, reads as 0 layers, so "no layer here"
        // and "not a layer" look the same to the assertions.
        return s.is(ModBlocks.SAND_LAYER) ? s.getValue(LayerBlock.LAYERS) : 0;
    }

    @Test
    void theSameItemGrowsItFromAboveUpToEight() {
        // The first click on ground's top makes a one-layer block at at. Each later click on at's
        // top must add one: n is checked before each click, and the seven clicks for n = 1 to 7
        // bring the count to 8.
        Placing.use(level, ModBlocks.SAND_LAYER, ground, Direction.UP);
        for (int n = 1; n < LayerBlock.MAX_LAYERS; n++) {
            assertEquals(n, layers(at));
            Placing.use(level, ModBlocks.SAND_LAYER, at, Direction.UP);
        }
        assertEquals(8, layers(at));
        // A full layer gives way no more: the next one starts on top of it.
        Placing.use(level, ModBlocks.SAND_LAYER, at, Direction.UP);
        assertEquals(8, layers(at));
        assertEquals(1, layers(at.above()));
    }

    @Test
    void aClickOnItsSidePlacesBesideIt() {
        Placing.use(level, ModBlocks.SAND_LAYER, ground, Direction.UP);
        // A click on the east face of a one-layer block does not grow it. The count at at stays 1,
        // and a new one-layer block appears at at.east() on the stone laid there.
        Placing.use(level, ModBlocks.SAND_LAYER, at, Direction.EAST);
        assertEquals(1, layers(at));
        assertEquals(1, layers(at.east()));
    }

    @Test
    void onlyAWaterSourceWaterlogsIt() {
        level.setBlockAndUpdate(at, Blocks.WATER.defaultBlockState());
        // at gets a water source, while at.east() gets water with LiquidBlock.LEVEL 2, which is
        // flowing water, so only the first placement may come out waterlogged.
        level.setBlockAndUpdate(at.east(), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 2));
        Placing.use(level, ModBlocks.SAND_LAYER, ground, Direction.UP);
        Placing.use(level, ModBlocks.SAND_LAYER, ground.east(), Direction.UP);
        assertTrue(level.getBlockState(at).getValue(LayerBlock.WATERLOGGED));
        // The level's fluid at at must read as water too, not only the block's WATERLOGGED
        // property.
        assertEquals(Fluids.WATER, level.getFluidState(at).getType());
        assertFalse(level.getBlockState(at.east()).getValue(LayerBlock.WATERLOGGED));
    }

    @Test
    void itGoesWithItsSupportAndLeavesItsWater() {
        // One layer is waterlogged and one is dry. Removing the stone under each must take the
        // layer away, leaving water where the wet one stood and air where the dry one stood.
        level.setBlockAndUpdate(at, ModBlocks.SAND_LAYER.defaultBlockState().setValue(LayerBlock.WATERLOGGED, true));
        level.setBlockAndUpdate(at.east(), ModBlocks.SAND_LAYER.defaultBlockState());
        level.removeBlock(ground, false);
        level.removeBlock(ground.east(), false);
        assertTrue(level.getBlockState(at).is(Blocks.WATER));
        assertTrue(level.getBlockState(at.east()).isAir());
    }

    @Test
    void itsSnowMeltsOnlyInBrightBlockLight() {
        level.setBlockAndUpdate(at, ModBlocks.SAND_LAYER.defaultBlockState().setValue(LayerBlock.SNOWY, true));
        // Snow makes even a layer without random ticks tick.
        assertTrue(level.getBlockState(at).isRandomlyTicking());
        // With no light source nearby, a random tick must leave the snow in place.
        level.getBlockState(at).randomTick(level, at, level.random);
        assertTrue(level.getBlockState(at).getValue(LayerBlock.SNOWY));
        // Fire above the layer gives bright block light, so the next tick clears SNOWY, and
        // without snow the state no longer ticks randomly.
        level.setBlockAndUpdate(at.above(), Blocks.FIRE.defaultBlockState());
        level.getBlockState(at).randomTick(level, at, level.random);
        assertFalse(level.getBlockState(at).getValue(LayerBlock.SNOWY));
        assertFalse(level.getBlockState(at).isRandomlyTicking());
    }
}
