// Stand-in for Minecraft's PathComputationType: the way a mob is moving when it plans a path.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
