// Stand-in for Minecraft's NodeEvaluator: reads the world for a path search.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;

public abstract class NodeEvaluator {
    protected PathfindingContext currentContext;
    protected Mob mob;

    /** Readies a search for the mob in the context's world. */
    public void prepare(PathfindingContext context, Mob mob) {
        this.currentContext = context;
        this.mob = mob;
    }
}
