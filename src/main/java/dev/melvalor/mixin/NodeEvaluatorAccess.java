package dev.melvalor.mixin;

import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.PathfindingContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the current pathfinding context off {@code NodeEvaluator} so {@code WalkNodeEvaluatorMixin} can sample
 * terrain. */
@Mixin(NodeEvaluator.class)
public interface NodeEvaluatorAccess {
    /**
     * Gives WalkNodeEvaluatorMixin the level of the current search, from which it reads block
     * states.
     */
    @Accessor("currentContext")
    PathfindingContext melvalor$context();
}
