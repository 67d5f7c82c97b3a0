// Stand-in for Minecraft's LevelHeightAccessor.
package net.minecraft.world.level;

public class LevelHeightAccessor {
}
