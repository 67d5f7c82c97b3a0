// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomFlyingGoal {
}
