/*
 * Tests the grass layer block. Random ticks spread it onto dirt layers and vanilla dirt, and a
 * covered or waterlogged grass layer dies to a dirt layer. Bone meal on a running server grows the
 * game's short grass on top.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;
import dev.melvalor.world.Servers;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GrassLayerBlockTest {
    private final ServerLevel level = new ServerLevel();
    private final BlockPos at = new BlockPos(0, 64, 0);

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    /**
     * Before each test, a 5 by 5 stone floor one below at (x and z from -2 to 2) gives every layer
     * a base.
     */
    @BeforeEach
    void floor() {
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, -1, 2))) {
            level.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
        }
    }

    /**
     * A grass layer with the given LAYERS count and all other properties at their defaults.
     */
    private BlockState grass(int layers) {
        return ModBlocks.GRASS_LAYER.defaultBlockState().setValue(LayerBlock.LAYERS, layers);
    }

    @Test
    void itSpreadsOntoDirtLayersAndDirt() {
        level.setBlockAndUpdate(at, grass(4));
        level.setBlockAndUpdate(at.east(), ModBlocks.DIRT_LAYER.defaultBlockState().setValue(LayerBlock.LAYERS, 3));
        level.setBlockAndUpdate(at.west(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(at.west().above(), Blocks.SNOW.defaultBlockState());
        // Up to 500 random ticks of the centre block, stopping early once both neighbours have
        // turned. The cap ends the loop even if the chance-based spread never happens.
        for (int i = 0; i < 500 && !(level.getBlockState(at.east()).is(ModBlocks.GRASS_LAYER)
                && level.getBlockState(at.west()).is(Blocks.GRASS_BLOCK)); i++) {
            level.getBlockState(at).randomTick(level, at, level.random);
        }
        // The east dirt layer keeps its 3 layers when grass takes it, which gives exactly
        // grass(3).
        assertEquals(grass(3), level.getBlockState(at.east()));
        // The west dirt, with snow above it, becomes a grass block marked SNOWY.
        assertTrue(level.getBlockState(at.west()).getValue(SnowyBlock.SNOWY));
    }

    @Test
    void smotheredItDiesToADirtLayerOfTheSameShape() {
        level.setBlockAndUpdate(at, grass(5).setValue(LayerBlock.SNOWY, true));
        // Stone directly above covers the 5-layer grass.
        level.setBlockAndUpdate(at.above(), Blocks.STONE.defaultBlockState());
        // The east grass is open above but waterlogged.
        level.setBlockAndUpdate(at.east(), grass(2).setValue(LayerBlock.WATERLOGGED, true));
        level.getBlockState(at).randomTick(level, at, level.random);
        level.getBlockState(at.east()).randomTick(level, at.east(), level.random);
        // The dead block equals DIRT_LAYER.withShapeOf of the original state, so its 5 layers and
        // SNOWY flag come through the change.
        assertEquals(ModBlocks.DIRT_LAYER.withShapeOf(grass(5).setValue(LayerBlock.SNOWY, true)), level.getBlockState(at));
        // Being waterlogged is enough to turn the east one into a dirt layer as well.
        assertTrue(level.getBlockState(at.east()).is(ModBlocks.DIRT_LAYER));
    }

    @Test
    void boneMealByAClickGrowsTheGamesGrassPatchOnIt(@TempDir Path dir) {
        // Unlike the other tests, this one needs a started server's overworld rather than the bare
        // test level.
        MinecraftServer server = Servers.create(dir, 1, "melvalor:continents");
        server.start();
        ServerLevel world = server.overworld();
        // Eight above the spawn point, with stone set below, the 8-layer grass stands on known
        // ground.
        BlockPos on = world.getSharedSpawnPos().above(8);
        world.setBlockAndUpdate(on.below(), Blocks.STONE.defaultBlockState());
        world.setBlockAndUpdate(on, grass(8));
        Placing.use(world, Items.BONE_MEAL, on, Direction.UP);
        assertTrue(world.getBlockState(on.above()).is(Blocks.SHORT_GRASS));
        server.stop();
    }
}
