// Stand-in for Minecraft's LegacyRandomSource.
package net.minecraft.world.level.levelgen;

public class LegacyRandomSource {
}
