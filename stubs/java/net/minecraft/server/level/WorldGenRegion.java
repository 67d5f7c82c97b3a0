// Stand-in for Minecraft's WorldGenRegion.
package net.minecraft.server.level;

public class WorldGenRegion {
}
