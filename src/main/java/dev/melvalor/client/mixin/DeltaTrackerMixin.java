package dev.melvalor.client.mixin;

import dev.melvalor.client.DevHooks;

import net.minecraft.client.DeltaTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(DeltaTracker.Timer.class)
abstract class DeltaTrackerMixin {
    /** Lets DevHooks substitute the time fed to the game clock. */
    @ModifyVariable(method = "advanceGameTime", at = @At("HEAD"), argsOnly = true)
    private long melvalor$gameClock(long ms) { return DevHooks.clock(ms); }

    /** Lets DevHooks substitute the time fed to the real clock. */
    @ModifyVariable(method = "advanceRealTime", at = @At("HEAD"), argsOnly = true)
    private long melvalor$realClock(long ms) { return DevHooks.clock(ms); }
}
