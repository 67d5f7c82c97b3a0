// Stand-in for Minecraft's BiomeResolver.
package net.minecraft.world.level.biome;

public class BiomeResolver {
}
