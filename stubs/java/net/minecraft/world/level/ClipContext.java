// Stand-in for Minecraft's ClipContext: a ray from one point to another, and what it stops at.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
    /** Blocks stop the ray by their collision shapes. */
    public enum Block { COLLIDER }

    /** Fluids don't stop it. */
    public enum Fluid { NONE }
}
