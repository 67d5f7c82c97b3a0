// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

public class LevelReader {
}
