// Stand-in for Minecraft's VegetationPlacements.
package net.minecraft.data.worldgen.placement;

public class VegetationPlacements {
}
