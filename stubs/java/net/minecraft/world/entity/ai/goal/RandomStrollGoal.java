// Stand-in for Minecraft's RandomStrollGoal: wanders (idle here: no job needs it).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speed) {}
}
