// Stand-in for Minecraft's NoiseColumn.
package net.minecraft.world.level;

public class NoiseColumn {
}
