// Stand-in for Minecraft's PathfindingContext.
package net.minecraft.world.level.pathfinder;

public class PathfindingContext {
}
