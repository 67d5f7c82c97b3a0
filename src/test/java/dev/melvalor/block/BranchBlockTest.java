/*
 * Tests branch blocks in a bare test level. It checks how thick a branch is when placed from a log
 * or from another branch, and how neighbouring branches join and drop arms on update. It also
 * checks how an axe steps thickness down and wraps, and how rotate and mirror move arms and the
 * diagonal.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BranchBlockTest {
    /**
     * JUnit makes a new instance per test method, so each test starts on an empty level and
     * placements never carry over.
     */
    private final ServerLevel level = new ServerLevel();
    private final BlockPos log = new BlockPos(0, 64, 0);

    /**
     * Runs once for the class: the platform is chosen first, then ModBlocks.init() fills the
     * branch maps the tests read.
     */
    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    private BlockState at(BlockPos pos) {
        return level.getBlockState(pos);
    }

    @Test
    void itsThicknessFollowsWhatItGrowsFrom() {
        level.setBlockAndUpdate(log, Blocks.OAK_LOG.defaultBlockState());
        // Placing.use clicks the item on the given face, so EAST puts the branch at log.east() and
        // UP puts it at log.above().
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log, Direction.EAST);
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log, Direction.UP);
        // From a log, a branch beside it gets thickness 5 and one on top gets 7.
        assertEquals(5, at(log.east()).getValue(BranchBlock.THICKNESS));
        assertEquals(7, at(log.above()).getValue(BranchBlock.THICKNESS));
        // On from a branch: one thinner sideways or below it, as thick on top of it.
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log.east(), Direction.EAST);
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log.east(), Direction.DOWN);
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log.east(), Direction.UP);
        // From the thickness-5 branch: 5 - 1 = 4 for the eastern and the lower branch, while the
        // upper one keeps 5.
        assertEquals(4, at(log.relative(Direction.EAST, 2)).getValue(BranchBlock.THICKNESS));
        assertEquals(4, at(log.east().below()).getValue(BranchBlock.THICKNESS));
        assertEquals(5, at(log.east().above()).getValue(BranchBlock.THICKNESS));
    }

    @Test
    void touchingBranchesMirrorTheirArms() {
        level.setBlockAndUpdate(log, Blocks.OAK_LOG.defaultBlockState());
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log, Direction.EAST);
        Placing.use(level, ModBlocks.BRANCHES.get("oak"), log.east(), Direction.EAST);
        // Placing the second branch updates the first, which now shows an arm west to the log and
        // east to the new branch. The new branch reaches back west.
        assertTrue(at(log.east()).getValue(PipeBlock.WEST));
        assertTrue(at(log.east()).getValue(PipeBlock.EAST));
        assertTrue(at(log.relative(Direction.EAST, 2)).getValue(PipeBlock.WEST));
        // The outer branch gone, the inner one drops its arm toward it and keeps the one to the log.
        level.removeBlock(log.relative(Direction.EAST, 2), false);
        // Removing the outer block sends a neighbour update, and the inner branch clears its east
        // arm at once.
        assertFalse(at(log.east()).getValue(PipeBlock.EAST));
        assertTrue(at(log.east()).getValue(PipeBlock.WEST));
    }

    @Test
    void anAxeThinsItAndWrapsAround() {
        BlockPos pos = log.above();
        level.setBlockAndUpdate(pos, ModBlocks.BRANCHES.get("birch").defaultBlockState().setValue(BranchBlock.THICKNESS, 1));
        // An axe on thickness 1 reports SUCCESS and wraps to 7, and a second chop steps it from 7
        // to 6.
        assertEquals(InteractionResult.SUCCESS, Placing.use(level, Items.IRON_AXE, pos, Direction.UP));
        assertEquals(7, at(pos).getValue(BranchBlock.THICKNESS));
        Placing.use(level, Items.IRON_AXE, pos, Direction.UP);
        assertEquals(6, at(pos).getValue(BranchBlock.THICKNESS));
        // Another item passes the click on to the item, which places itself on top.
        Placing.use(level, Items.COBBLESTONE, pos, Direction.UP);
        // The branch keeps 6, so the cobblestone click changed nothing on it.
        assertEquals(6, at(pos).getValue(BranchBlock.THICKNESS));
        assertTrue(at(pos.above()).is(Blocks.COBBLESTONE));
    }

    @Test
    void armsAndDiagonalTurnAndFlipWithIt() {
        BlockState s = ModBlocks.BRANCHES.get("oak").defaultBlockState()
                .setValue(PipeBlock.NORTH, true).setValue(PipeBlock.UP, true).setValue(BranchBlock.DIAGONAL, Diagonal.NU_SD);
        // A clockwise quarter turn moves the north arm to east and leaves the up arm in place.
        BlockState turned = s.rotate(Rotation.CLOCKWISE_90);
        assertTrue(turned.getValue(PipeBlock.EAST) && turned.getValue(PipeBlock.UP));
        assertFalse(turned.getValue(PipeBlock.NORTH));
        // The diagonal value turns with the arms: NU_SD becomes EU_WD.
        assertEquals(Diagonal.EU_WD, turned.getValue(BranchBlock.DIAGONAL));
        // FRONT_BACK swaps west and east, so a west arm becomes an east arm.
        BlockState flipped = s.setValue(PipeBlock.NORTH, false).setValue(PipeBlock.WEST, true)
                .setValue(BranchBlock.DIAGONAL, Diagonal.WEST_UP).mirror(Mirror.FRONT_BACK);
        assertTrue(flipped.getValue(PipeBlock.EAST));
        assertFalse(flipped.getValue(PipeBlock.WEST));
        // The diagonal mirrors with the arms: WEST_UP becomes EAST_UP.
        assertEquals(Diagonal.EAST_UP, flipped.getValue(BranchBlock.DIAGONAL));
    }
}
