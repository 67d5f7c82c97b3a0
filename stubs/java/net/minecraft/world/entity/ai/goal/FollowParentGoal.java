// Stand-in for Minecraft's FollowParentGoal.
package net.minecraft.world.entity.ai.goal;

public class FollowParentGoal {
}
