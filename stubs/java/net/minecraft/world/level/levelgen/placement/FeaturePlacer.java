// Stand-in for Minecraft's FeaturePlacer.
package net.minecraft.world.level.levelgen.placement;

public class FeaturePlacer {
}
