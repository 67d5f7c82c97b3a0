// Stand-in for Minecraft's CollisionGetter.
package net.minecraft.world.level;

public class CollisionGetter {
}
