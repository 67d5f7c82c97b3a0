/*
 * Tests desert plants in a bare test level. A player stub records each hurt() call as its damage
 * message id and amount, which shows which plants hurt on contact. Saguaro segments are stacked
 * and given arms by clicks, then checked for matching arm flags, thin or full width, shape
 * bottoms, and breaking once cut off.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DesertPlantsTest {
    private final ServerLevel level = new ServerLevel();
    /**
     * Every plant is placed on a sand block at y 64 and stands at the block above it.
     */
    private final BlockPos sand = new BlockPos(0, 64, 0), at = sand.above();
    private final List<String> hurts = new ArrayList<>();
    /**
     * A stub player that logs each hit as "msgId amount" and returns true, as if every hit landed.
     */
    private final ServerPlayer player = new ServerPlayer() {
        @Override
        public boolean hurt(DamageSource source, float amount) {
            hurts.add(source.getMsgId() + " " + amount);
            return true;
        }
    };

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    private void walkInto(BlockPos pos) {
        // Calls the state's entityInside directly, as if the player stood in that block, with no
        // movement involved.
        level.getBlockState(pos).entityInside(level, pos, player, null, false);
    }

    @Test
    void spinyPlantsAndTheSaguaroHurt() {
        level.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        level.setBlockAndUpdate(sand.east(), Blocks.SAND.defaultBlockState());
        Placing.use(level, ModBlocks.PLANTS.get("cholla"), sand, Direction.UP);
        Placing.use(level, ModBlocks.PLANTS.get("brittlebush"), sand.east(), Direction.UP);
        walkInto(at);
        walkInto(at.east());
        // Only the cholla hurt: there is one "cactus 1.0" entry and none from the brittlebush.
        assertEquals(List.of("cactus 1.0"), hurts);
        // Replacing the brittlebush with a saguaro on the same spot adds a second, identical
        // entry.
        level.setBlockAndUpdate(at.east(), ModBlocks.SAGUARO.defaultBlockState());
        walkInto(at.east());
        assertEquals(List.of("cactus 1.0", "cactus 1.0"), hurts);
    }

    @Test
    void aSaguaroArmJoinsBothAndHoldsTheThinPillarUp() {
        level.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        // Three clicks stack two trunk segments up from the sand, then put an arm east of the
        // upper one.
        Placing.use(level, ModBlocks.SAGUARO, sand, Direction.UP);
        Placing.use(level, ModBlocks.SAGUARO, at, Direction.UP);
        Placing.use(level, ModBlocks.SAGUARO, at.above(), Direction.EAST);
        BlockPos arm = at.above().east();
        BlockState trunk = level.getBlockState(at.above()), branch = level.getBlockState(arm);
        // Both sides record the join: the trunk's east arm and the branch's west arm are set.
        assertTrue(trunk.getValue(SaguaroBlock.arm(Direction.EAST)) && branch.getValue(SaguaroBlock.arm(Direction.WEST)));
        // The upper trunk links down to the lower one and stays full width, while the arm block is
        // thin.
        assertTrue(trunk.getValue(SaguaroBlock.arm(Direction.DOWN)) && !trunk.getValue(SaguaroBlock.THIN));
        assertTrue(branch.getValue(SaguaroBlock.THIN));
        // With an arm, a trunk standing on the sand still reaches the floor; a hanging pillar starts under its arm.
        Placing.use(level, ModBlocks.SAGUARO, at, Direction.WEST);
        // The lower trunk, now with a west arm, still has its shape starting at y = 0.
        assertEquals(0, level.getBlockState(at).getShape(level, at).min(Direction.Axis.Y));
        // The arm east of the upper trunk hangs, with its shape starting at 0.25.
        assertEquals(0.25, level.getBlockState(arm).getShape(level, arm).min(Direction.Axis.Y));
        // Cut from its trunk, the arm breaks a tick later.
        level.removeBlock(at.above(), false);
        // Removing the trunk clears the arm's west flag at once, but the block is still there.
        assertFalse(level.getBlockState(arm).getValue(SaguaroBlock.arm(Direction.WEST)));
        // One tick of the test level runs the arm's delayed break, leaving air.
        level.tick(() -> true);
        assertTrue(level.getBlockState(arm).isAir());
    }
}
