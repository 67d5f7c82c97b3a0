/*
 * Checks a world's combined registries before loading begins. When the guard says stop, it
 * releases the stem and the storage access and skips the load entirely.
 */
package dev.melvalor.client.mixin;

import dev.melvalor.client.ClientWorldGuard;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.server.WorldStem;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels a world load when {@link ClientWorldGuard} rejects the world's registries;
 *  the cancelled path closes the world stem and the level storage access. */
@Mixin(Minecraft.class)
abstract class MinecraftWorldLoadMixin {
    @Inject(method = "doWorldLoad", at = @At("HEAD"), cancellable = true)
    private void melvalor$noGenerator(LevelStorageSource.LevelStorageAccess levelSource,
            PackRepository packRepository, WorldStem stem, Optional<GameRules> gameRuleOverrides,
            boolean recreated, CallbackInfo ci) {
        // Cancelling at HEAD means doWorldLoad never runs to take over the stem and the storage,
        // so both are closed here. When the guard passes, nothing is touched.
        if (ClientWorldGuard.stopLoad(stem.registries().compositeAccess())) {
            stem.close();
            levelSource.safeClose();
            ci.cancel();
        }
    }
}
