/*
 * Checks ShaderBlockIds.withOurs, which maps the mod's block states onto the ids a shader gave the
 * vanilla blocks they look like: oak foliage to oak leaves, sand layers to sand and tinted grass
 * to short grass. It returns a separate map, leaving the input without the added states, and keeps
 * any id already given to a mod state. It hands back null or an empty map as given.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.melvalor.block.FoliageBlock;
import dev.melvalor.block.LayerBlock;
import dev.melvalor.block.ModBlocks;
import dev.melvalor.fabric.TestPlatform;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShaderBlockIdsTest {
    @BeforeAll
    static void init() {
        // Sets up the test platform, then the mod's blocks, whose states the maps below use.
        TestPlatform.fabric();
        ModBlocks.init();
    }

    @Test
    void ourStatesTakeTheIdsOfTheVanillaBlocksTheyLookLike() {
        Object2IntOpenHashMap<BlockState> ids = new Object2IntOpenHashMap<>();
        // Absent states read -1, which the last check relies on.
        ids.defaultReturnValue(-1);
        // Every leaves state gets 10, whichever one the foliage is matched to.
        Blocks.OAK_LEAVES.getStateDefinition().getPossibleStates().forEach(s -> ids.put(s, 10));
        ids.put(Blocks.SAND.defaultBlockState(), 20);
        ids.put(Blocks.SHORT_GRASS.defaultBlockState(), 30);
        BlockState ownId = ModBlocks.SAND_LAYER.defaultBlockState();
        ids.put(ownId, 99);

        Object2IntMap<BlockState> out = ShaderBlockIds.withOurs(ids);
        assertEquals(10, out.getInt(ModBlocks.FOLIAGE.get("oak").defaultBlockState().setValue(FoliageBlock.TONE, 2)));
        assertEquals(20, out.getInt(ModBlocks.SAND_LAYER.defaultBlockState().setValue(LayerBlock.LAYERS, 3)));
        assertEquals(30, out.getInt(ModBlocks.GRASS_TINTED.get("meadow_grass").defaultBlockState()));
        // An id the shader gave one of our states stays; a block with no look-alike id gets none.
        assertEquals(99, out.getInt(ownId));
        assertEquals(-1, out.getInt(ModBlocks.STONE_LAYER.defaultBlockState()));
        assertFalse(ids.containsKey(ModBlocks.FOLIAGE.get("oak").defaultBlockState()));
    }

    @Test
    void noIdsAreHandedBackUntouched() {
        assertNull(ShaderBlockIds.withOurs(null));
        Object2IntOpenHashMap<BlockState> none = new Object2IntOpenHashMap<>();
        assertSame(none, ShaderBlockIds.withOurs(none));
    }
}
