// Stand-in for Minecraft's LivingEntityRenderState: what a living entity's model is posed from.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    public float ageInTicks, walkAnimationPos, walkAnimationSpeed, xRot, yRot;
    public boolean isBaby;
}
