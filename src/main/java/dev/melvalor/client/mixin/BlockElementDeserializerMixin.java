/*
 * Intercepts the rotation parsing of each model element before vanilla runs. It reads the rotation
 * origin, scales it from pixels to block units and passes the rotation object to
 * FreeRotations.read. A non-null result replaces vanilla's answer; otherwise vanilla parsing
 * continues unchanged.
 */
package dev.melvalor.client.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.melvalor.client.FreeRotations;

import net.minecraft.client.renderer.block.model.BlockElementRotation;
import net.minecraft.util.GsonHelper;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Admits the free rotation at the start of vanilla rotation parsing. Rotations with an
 * axis, or without x/y/z fields, are left to vanilla.
 */
@Mixin(targets = "net.minecraft.client.renderer.block.model.BlockElement$Deserializer")
abstract class BlockElementDeserializerMixin {
    @Inject(method = "getRotation", at = @At("HEAD"), cancellable = true, require = 1)
    private void melvalor$freeRotation(JsonObject element, CallbackInfoReturnable<BlockElementRotation> cir) {
        if (!element.has("rotation")) return;
        JsonObject rotation = GsonHelper.getAsJsonObject(element, "rotation");
        JsonArray originArray = GsonHelper.getAsJsonArray(rotation, "origin");
        // The origin is written in sixteenths of a block, so [8, 8, 8] becomes (0.5, 0.5, 0.5),
        // the block centre.
        Vector3f origin = new Vector3f(
            GsonHelper.convertToFloat(originArray.get(0), "origin"),
            GsonHelper.convertToFloat(originArray.get(1), "origin"),
            GsonHelper.convertToFloat(originArray.get(2), "origin")
        ).mul(1 / 16f);
        BlockElementRotation turned = FreeRotations.read(rotation, origin);
        // Setting the return value ends getRotation here, which the cancellable injection allows.
        if (turned != null) cir.setReturnValue(turned);
    }
}
