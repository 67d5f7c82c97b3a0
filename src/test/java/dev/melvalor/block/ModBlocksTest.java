/*
 * Checks what ModBlocks.init() registers, reading it back through the game's built-in block and
 * item registries and Fabric's flammable block registry after a single setup for the class.
 */
package dev.melvalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.melvalor.fabric.TestPlatform;

import java.util.List;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModBlocksTest {
    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    @Test
    void everyBlockAndItsItemAreRegisteredUnderTheModsName() {
        // Every block id in the melvalor namespace, taken from the registry rather than from
        // ModBlocks, so blocks registered outside the maps are counted too.
        List<Identifier> ids = BuiltInRegistries.BLOCK.listElements().map(h -> h.key().identifier())
                .filter(id -> id.getNamespace().equals("melvalor")).toList();
        // Expects one block per entry across the six ModBlocks maps plus 2 more; a map entry left
        // unregistered, or an extra registration, changes the total.
        assertEquals(ModBlocks.LAYERS.size() + ModBlocks.BRANCHES.size() + ModBlocks.FALLEN_LOGS.size()
                + ModBlocks.FOLIAGE.size() + ModBlocks.PLANTS.size() + ModBlocks.SAPLINGS.size() + 2, ids.size());
        for (Identifier id : ids) {
            // Each such block needs an item under the same id, and that item must be a BlockItem
            // for exactly that block; the cast fails the test for any other item type.
            assertEquals(BuiltInRegistries.BLOCK.getValue(id), ((BlockItem) BuiltInRegistries.ITEM.getValue(id)).getBlock());
        }
        assertEquals(ModBlocks.SAGUARO, BuiltInRegistries.BLOCK.getValue(Identifier.parse("melvalor:saguaro")));
        assertInstanceOf(WetBranchBlock.class, ModBlocks.BRANCHES.get("mangrove"));
        assertInstanceOf(NeedleFoliageBlock.class, ModBlocks.FOLIAGE.get("spruce"));
        // Reeds are placed through a DoubleHighBlockItem, the item type for two-block-tall plants.
        assertInstanceOf(DoubleHighBlockItem.class, ModBlocks.PLANTS.get("reeds").asItem());
    }

    @Test
    void flammabilityGoesToFabricsFireTable() {
        FlammableBlockRegistry fire = FlammableBlockRegistry.getDefaultInstance();
        // Each Entry holds burn chance, then spread chance, and the values vary by kind: branches
        // 5/5, fir foliage 30/60, cattails 60/100.
        assertEquals(new FlammableBlockRegistry.Entry(5, 5), fire.get(ModBlocks.BRANCHES.get("oak")));
        assertEquals(new FlammableBlockRegistry.Entry(30, 60), fire.get(ModBlocks.FOLIAGE.get("fir")));
        assertEquals(new FlammableBlockRegistry.Entry(60, 100), fire.get(ModBlocks.PLANTS.get("cattails")));
        // Desert plants and the saguaro never burn.
        assertNull(fire.get(ModBlocks.PLANTS.get("prickly_pear")));
        assertNull(fire.get(ModBlocks.SAGUARO));
    }
}
