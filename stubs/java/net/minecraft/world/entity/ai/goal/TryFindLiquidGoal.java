// Stand-in for Minecraft's TryFindLiquidGoal: heads for the nearest liquid (idle here: no job needs it).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.material.Fluid;

public class TryFindLiquidGoal extends Goal {
    public TryFindLiquidGoal(PathfinderMob mob, TagKey<Fluid> fluid) {}
}
