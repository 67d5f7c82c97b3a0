/*
 * Brackets each GameRenderer.render() call. At the start PerfProbe and then DevHooks are notified,
 * and in the same order on return, so both measure the whole frame.
 */
package dev.melvalor.client.mixin;

import dev.melvalor.client.DevHooks;
import dev.melvalor.client.PerfProbe;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
abstract class GameRendererMixin {
    @Inject(method = "render()V", at = @At("HEAD"))
    private void melvalor$frameStart(CallbackInfo ci) {
        PerfProbe.frameStart();
        DevHooks.frameStart();
    }

    @Inject(method = "render()V", at = @At("RETURN"))
    private void melvalor$frameEnd(CallbackInfo ci) {
        PerfProbe.frameEnd();
        DevHooks.frameEnd();
    }
}
