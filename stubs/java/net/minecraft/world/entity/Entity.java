// Stand-in for Minecraft's Entity: anything that moves in a level.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;

public abstract class Entity {
    private float yRot;

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /** The horizontal direction the entity faces: south at 0 degrees, west at 90. */
    public Direction getDirection() {
        return Direction.Plane.HORIZONTAL.stream().toList().get(Math.floorMod(Math.round(yRot / 90) + 2, 4));
    }

    /** Whether the damage was taken; plain entities take none. */
    public boolean hurt(DamageSource source, float amount) { return false; }
}
