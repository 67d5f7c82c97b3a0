/*
 * Runs inside the Distant Horizons colour cache when it resolves a block state's colour, so
 * distant foliage is drawn duller and darker than the vanilla tint. @Pseudo and require = 0 let
 * the game start without the mod or without a matching field write.
 */
package dev.melvalor.client.mixin;

import dev.melvalor.block.FoliageBlock;

import net.minecraft.world.level.block.state.BlockState;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Desaturates and darkens the colour Distant Horizons resolves for
 * {@link FoliageBlock} states, just before the colour is marked resolved.
 */
@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.common.wrappers.block.ClientBlockStateColorCache",
        remap = false)
abstract class DistantHorizonsColorMixin {
    /**
     * The light factor scales every channel after desaturation. The saturation factor keeps 85% of
     * each channel's distance from grey.
     */
    private static final float CROWN_LIGHT = 0.60f;
    private static final float CROWN_SATURATION = 0.85f;

    @Shadow(remap = false) @Final private BlockState blockState;
    @Shadow(remap = false) private int baseColor;

    @Inject(method = "resolveColors", at = @At(value = "FIELD", opcode = Opcodes.PUTFIELD,
            target = "Lcom/seibel/distanthorizons/common/wrappers/block/ClientBlockStateColorCache;"
                    + "isColorResolved:Z"), require = 0, remap = false)
    private void melvalor$crownColour(CallbackInfo ci) {
        // Other blocks keep the colour Distant Horizons computed.
        if (!(blockState.getBlock() instanceof FoliageBlock)) return;
        baseColor = crown(baseColor);
    }

    private static int crown(int argb) {
        // Luma-weighted grey. For r 64, g 128, b 32, grey is about 97.92, and the channels become
        // about 69.1, 123.5 and 41.9 before darkening.
        float r = (argb >> 16) & 255, g = (argb >> 8) & 255, b = argb & 255;
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        // Alpha passes through. After scaling by 0.6 the example gives r 41, g 74, b 25.
        return argb & 0xff000000
                | channel(grey + (r - grey) * CROWN_SATURATION) << 16
                | channel(grey + (g - grey) * CROWN_SATURATION) << 8
                | channel(grey + (b - grey) * CROWN_SATURATION);
    }

    private static int channel(float value) {
        // Rounds, then clamps into a byte range.
        return Math.clamp(Math.round(value * CROWN_LIGHT), 0, 255);
    }
}
