// Stand-in for Minecraft's WaterBoundPathNavigation.
package net.minecraft.world.entity.ai.navigation;

public class WaterBoundPathNavigation {
}
