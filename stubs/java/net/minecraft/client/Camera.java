// Stand-in for Minecraft's Camera: the viewpoint drawing uses: whose eyes it follows, where it is, which way it looks, its field of view.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;

    public float getFov() { return 70.0F; }

    public Vec3 position() { return position; }

    /** Follows the entity from this frame on: aligned with it where the last tick left it. */
    public void setup(Entity entity) {
        this.entity = entity;
        alignWithEntity(1.0F);
    }

    /** Puts the camera at the entity's eyes, facing its way. */
    private void alignWithEntity(float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getX(), entity.getY() + entity.getEyeHeight(), entity.getZ());
    }

    protected void setPosition(double x, double y, double z) { position = new Vec3(x, y, z); }

    protected void setRotation(float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
    }
}
