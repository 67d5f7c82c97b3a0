// Stand-in for Minecraft's FluidTags.
package net.minecraft.tags;

public class FluidTags {
}
