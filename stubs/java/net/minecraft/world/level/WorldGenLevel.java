// Stand-in for Minecraft's WorldGenLevel: a world that features are placed in.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
