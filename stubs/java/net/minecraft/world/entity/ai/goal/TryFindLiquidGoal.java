// Stand-in for Minecraft's TryFindLiquidGoal.
package net.minecraft.world.entity.ai.goal;

public class TryFindLiquidGoal {
}
