package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seibel.distanthorizons.common.wrappers.block.ClientBlockStateColorCache;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.fabric.TestPlatform;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Distant Horizons' colour for a block state, as its woven cache resolves it. */
class DistantHorizonsColorMixinTest {
    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    @Test
    void foliageIsDesaturatedAndDarkenedAndOtherBlocksKeepTheirColour() {
        // Foliage is plant green, 0x008000: greyed to 85% and darkened to 60%, opaque.
        assertEquals(0xFF074807, new ClientBlockStateColorCache(ModBlocks.FOLIAGE.get("oak").defaultBlockState()).getColor());
        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        assertEquals(0xFF000000 | grass.getMapColor(null, BlockPos.ZERO).col, new ClientBlockStateColorCache(grass).getColor());
    }
}
