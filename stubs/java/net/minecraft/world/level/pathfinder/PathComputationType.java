// Stand-in for Minecraft's PathComputationType.
package net.minecraft.world.level.pathfinder;

public class PathComputationType {
}
