package dev.melvalor.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melvalor.block.ModBlocks;
import dev.melvalor.fabric.TestPlatform;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Distant Horizons' resolved colour, toned as the injection before it is marked resolved does. */
class DistantHorizonsColorMixinTest {
    private final DistantHorizonsColorMixin cache = new DistantHorizonsColorMixin() {};

    @BeforeAll
    static void init() {
        TestPlatform.fabric();
        ModBlocks.init();
    }

    private int resolve(BlockState state, int colour) throws Exception {
        Mixins.set(cache, "blockState", state);
        Mixins.set(cache, "baseColor", colour);
        Mixins.invoke(cache, "melvalor$crownColour", new CallbackInfo("resolveColors", false));
        return (int) Mixins.get(cache, "baseColor");
    }

    @Test
    void foliageIsDesaturatedAndDarkenedKeepingItsAlphaAndOtherBlocksAreLeft() throws Exception {
        BlockState foliage = ModBlocks.FOLIAGE.get("oak").defaultBlockState();
        assertEquals(0xFF2B5C1B, resolve(foliage, 0xFF40A020));
        assertEquals(0x80999999, resolve(foliage, 0x80FFFFFF));
        assertEquals(0xFF40A020, resolve(Blocks.GRASS_BLOCK.defaultBlockState(), 0xFF40A020));
    }
}
