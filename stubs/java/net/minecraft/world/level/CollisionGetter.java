// Stand-in for Minecraft's CollisionGetter: a block view that entities collide with.
package net.minecraft.world.level;

public interface CollisionGetter extends BlockGetter {
}
