// Stand-in for Minecraft's PathType: the kinds of ground a path may cross.
package net.minecraft.world.level.pathfinder;

public enum PathType { BLOCKED, OPEN, WATER }
