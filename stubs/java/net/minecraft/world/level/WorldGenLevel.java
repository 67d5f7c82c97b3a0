// Stand-in for Minecraft's WorldGenLevel.
package net.minecraft.world.level;

public class WorldGenLevel {
}
