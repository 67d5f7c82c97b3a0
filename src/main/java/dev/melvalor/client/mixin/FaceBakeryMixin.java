package dev.melvalor.client.mixin;

import dev.melvalor.client.FreeRotations;

import net.minecraft.client.renderer.block.model.BlockElementRotation;
import net.minecraft.client.renderer.block.model.FaceBakery;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies the free rotation at the head of the bakery's rotation step, before vanilla reads an axis. */
@Mixin(FaceBakery.class)
abstract class FaceBakeryMixin {
    /**
     * require = 1 makes loading fail if applyElementRotation is not found.
     */
    @Inject(method = "applyElementRotation", at = @At("HEAD"), cancellable = true, require = 1)
    private void melvalor$freeRotation(Vector3f point, BlockElementRotation rotation, CallbackInfo ci) {
        if (FreeRotations.apply(point, rotation)) ci.cancel();
    }
}
