// Stand-in for Minecraft's XoroshiroRandomSource.
package net.minecraft.world.level.levelgen;

public class XoroshiroRandomSource {
}
