/*
 * Grows saplings from ModBlocks.SAPLINGS in a new ServerLevel per test and checks what stands
 * afterwards. grow() puts dirt under ground, plants the named sapling with a click on ground's
 * top, and applies bone meal once through performBonemeal. The trees come from TreeLibrary, which
 * the last test also calls directly.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TreeSaplingBlockTest {
    private final ServerLevel level = new ServerLevel();
    private final BlockPos ground = new BlockPos(0, 64, 0), at = ground.above();

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    private void grow(String species) {
        // Dirt is set first so the sapling click has ground it can be placed on; the saguaro test
        // shows that dirt is refused for some species.
        level.setBlockAndUpdate(ground, Blocks.DIRT.defaultBlockState());
        Placing.use(level, ModBlocks.SAPLINGS.get(species), ground, Direction.UP);
        // Reads back whatever the click put at at and applies bone meal with
        // RandomSource.create(3), which gives the same random sequence on every run.
        BlockState sapling = level.getBlockState(at);
        ((TreeSaplingBlock) sapling.getBlock()).performBonemeal(level, RandomSource.create(3), at, sapling, BonemealSource.ITEM);
    }

    @Test
    void aSaplingGrowsItsTreeFromTheLibrary() {
        grow("red_oak");
        // red_oak must give oak logs at at through at.above(3), then the oak foliage block at
        // at.above(4), which must also carry the leaves tag.
        for (int y = 0; y < 4; y++) assertTrue(level.getBlockState(at.above(y)).is(Blocks.OAK_LOG));
        BlockState crown = level.getBlockState(at.above(4));
        assertTrue(crown.is(ModBlocks.FOLIAGE.get("oak")));
        assertTrue(crown.is(BlockTags.LEAVES));
        // One tone for the whole crown.
        assertEquals(crown.getValue(FoliageBlock.TONE), level.getBlockState(at.above(3).north()).getValue(FoliageBlock.TONE));
    }

    @Test
    void itStaysASaplingWithoutRoom() {
        // Stone two blocks above the sapling leaves no room, so growth must change nothing: the
        // sapling stays and the cell above it stays air.
        level.setBlockAndUpdate(at.above(2), Blocks.STONE.defaultBlockState());
        grow("paper_birch");
        assertTrue(level.getBlockState(at).is(ModBlocks.SAPLINGS.get("paper_birch")));
        assertTrue(level.getBlockState(at.above()).isAir());
    }

    @Test
    void aSaguaroSaplingNeedsSandAndGrowsSaguaro() {
        level.setBlockAndUpdate(ground, Blocks.DIRT.defaultBlockState());
        Placing.use(level, ModBlocks.SAPLINGS.get("saguaro"), ground, Direction.UP);
        // On dirt the saguaro sapling is not placed at all, so at stays air; on sand the same
        // click places it.
        assertTrue(level.getBlockState(at).isAir());
        level.setBlockAndUpdate(ground, Blocks.SAND.defaultBlockState());
        Placing.use(level, ModBlocks.SAPLINGS.get("saguaro"), ground, Direction.UP);
        // Here the level's own random is used, and only the block two above the sapling is checked
        // for saguaro.
        BlockState sapling = level.getBlockState(at);
        ((TreeSaplingBlock) sapling.getBlock()).performBonemeal(level, level.random, at, sapling, BonemealSource.ITEM);
        assertTrue(level.getBlockState(at.above(2)).is(ModBlocks.SAGUARO));
    }

    @Test
    void anUnknownSpeciesGrowsNothing() {
        // An unknown species name makes TreeLibrary.grow return false; no sapling or ground is
        // needed for this check.
        assertFalse(TreeLibrary.grow(level, at, "no_such_tree", level.random));
    }
}
