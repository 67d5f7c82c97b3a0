// Stand-in for Minecraft's RandomSupport.
package net.minecraft.world.level.levelgen;

public class RandomSupport {
}
