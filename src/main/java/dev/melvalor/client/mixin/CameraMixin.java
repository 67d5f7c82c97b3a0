package dev.melvalor.client.mixin;

import dev.melvalor.client.DevHooks;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
abstract class CameraMixin {
    /** Exponential-decay time constant (seconds) for the eye-height easing. */
    @Unique private static final double MELVALOR$EASE_S = 0.07;

    @Shadow private Entity entity;
    @Shadow private Vec3 position;
    @Shadow protected abstract void setPosition(double x, double y, double z);
    @Shadow protected abstract void setRotation(float yaw, float pitch);

    /**
     * NaN means no eased height yet, so the first frame snaps to the target.
     */
    @Unique private double melvalor$eased = Double.NaN;
    @Unique private long melvalor$lastNanos;

    /** Step easing: while a living entity walks (on the ground, not riding, not in water,
     *  not flying), the camera height glides exponentially towards its target instead of
     *  jumping. Rotation is untouched; height changes of more than one block cut straight
     *  to the target. */
    @Inject(method = "alignWithEntity", at = @At("TAIL"), require = 1)
    private void melvalor$easeSteps(float partialTick, CallbackInfo ci) {
        long now = System.nanoTime();
        // With dt capped at 0.1 s, one step moves at most 1 - e^(-0.1/0.07) ≈ 76% of the gap. At
        // 60 fps (dt ≈ 0.0167) it moves about 21%.
        double dt = Math.min(0.1, (now - melvalor$lastNanos) / 1e9);
        melvalor$lastNanos = now;
        // Reads the height the vanilla method just set.
        double target = position.y;
        boolean walking = entity instanceof LivingEntity living
                && (living.onGround() && !living.isPassenger() && !living.isInWater())
                && !(living instanceof Player player && player.getAbilities().flying);
        // Snapping here keeps the eased value current, so easing resumes from the real height when
        // walking starts again.
        if (!walking || Double.isNaN(melvalor$eased)
                || Math.abs(target - melvalor$eased) > 1.0) {
            melvalor$eased = target;
            return;
        }
        melvalor$eased += (target - melvalor$eased) * (1 - Math.exp(-dt / MELVALOR$EASE_S));
        setPosition(position.x, melvalor$eased, position.z);
    }

    /** Scripted-camera playback overrides position and rotation while it is active. */
    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void melvalor$cine(float partialTick, CallbackInfo ci) {
        // A null result means no playback. Otherwise the array holds x, y, z, yaw and pitch in
        // that order.
        double[] cam = DevHooks.camera();
        if (cam != null) {
            setRotation((float) cam[3], (float) cam[4]);
            setPosition(cam[0], cam[1], cam[2]);
        }
    }
}
