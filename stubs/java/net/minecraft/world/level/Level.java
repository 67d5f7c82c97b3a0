// Stand-in for Minecraft's Level: a world that holds chunks, blocks and entities.
package net.minecraft.world.level;

public abstract class Level {
}
