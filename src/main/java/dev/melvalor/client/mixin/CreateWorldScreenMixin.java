package dev.melvalor.client.mixin;

import dev.melvalor.client.ClientWorldGuard;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels "Create World" when {@link ClientWorldGuard} stops the chosen settings; the alert it shows
 *  returns to this screen. */
@Mixin(CreateWorldScreen.class)
abstract class CreateWorldScreenMixin {
    /**
     * Cancelling at HEAD skips the whole vanilla body, so no world is made.
     */
    @Inject(method = "onCreate", at = @At("HEAD"), cancellable = true)
    private void melvalor$noGenerator(CallbackInfo ci) {
        CreateWorldScreen self = (CreateWorldScreen) (Object) this;
        if (ClientWorldGuard.stopCreate(self.getUiState().getSettings(), self)) ci.cancel();
    }
}
