/*
 * Tests fallen logs in a bare test level. Their AXIS follows the placing player's yaw, and a log
 * with nothing under it drops down onto the ground over ticks.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallenLogBlockTest {
    /**
     * A new instance per test method gives each test an empty level.
     */
    private final ServerLevel level = new ServerLevel();
    private final BlockPos ground = new BlockPos(0, 64, 0);

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    @Test
    void itLiesAlongThePlacersFacing() {
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(ground.east(), Blocks.STONE.defaultBlockState());
        // Facing east (yaw -90), then facing south (yaw 0).
        Placing.use(level, ModBlocks.FALLEN_LOGS.get("oak"), ground, Direction.UP, -90);
        Placing.use(level, ModBlocks.FALLEN_LOGS.get("oak"), ground.east(), Direction.UP, 0);
        // Yaw -90 gives axis X and yaw 0 gives axis Z, so the log lies along the direction faced.
        assertEquals(Direction.Axis.X, level.getBlockState(ground.above()).getValue(FallenLogBlock.AXIS));
        assertEquals(Direction.Axis.Z, level.getBlockState(ground.east().above()).getValue(FallenLogBlock.AXIS));
    }

    @Test
    void itFallsToTheGround() {
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        BlockPos high = ground.above(5);
        // Set directly five blocks up with only air below, so nothing holds it.
        level.setBlockAndUpdate(high, ModBlocks.FALLEN_LOGS.get("spruce").defaultBlockState());
        // Three ticks are enough for the log to leave y + 5 and rest directly on the stone at
        // ground.above().
        for (int i = 0; i < 3; i++) level.tick(() -> true);
        assertTrue(level.getBlockState(high).isAir());
        assertTrue(level.getBlockState(ground.above()).is(ModBlocks.FALLEN_LOGS.get("spruce")));
    }
}
