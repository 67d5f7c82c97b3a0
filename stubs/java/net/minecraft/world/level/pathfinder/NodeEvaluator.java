// Stand-in for Minecraft's NodeEvaluator: reads the world for a path search.
package net.minecraft.world.level.pathfinder;

import dev.melvalor.mixin.NodeEvaluatorAccess;

public abstract class NodeEvaluator implements NodeEvaluatorAccess {
    protected PathfindingContext currentContext;

    @Override
    public PathfindingContext melvalor$context() { return currentContext; }
}
