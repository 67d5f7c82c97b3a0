// Stand-in for Minecraft's SamplerContext.
package net.minecraft.world.level.levelgen.densityfunction;

public class SamplerContext {
}
