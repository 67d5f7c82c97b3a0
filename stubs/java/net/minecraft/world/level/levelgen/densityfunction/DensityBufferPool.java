// Stand-in for Minecraft's DensityBufferPool: buffers a sampling thread borrows from its noise state (the stand-in's noise needs none).
package net.minecraft.world.level.levelgen.densityfunction;

public final class DensityBufferPool {
}
