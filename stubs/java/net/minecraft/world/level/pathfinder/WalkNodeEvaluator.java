// Stand-in for Minecraft's WalkNodeEvaluator: reads the world for a walking mob's path search.
package net.minecraft.world.level.pathfinder;

public class WalkNodeEvaluator extends NodeEvaluator {
}
