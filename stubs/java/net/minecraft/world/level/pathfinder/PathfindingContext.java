// Stand-in for Minecraft's PathfindingContext: the world a path search reads.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.level.CollisionGetter;

public record PathfindingContext(CollisionGetter level) {
}
