// Stand-in for Minecraft's Beardifier.
package net.minecraft.world.level.levelgen;

public class Beardifier {
}
