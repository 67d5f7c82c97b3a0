// Stand-in for Minecraft's SpawnPlacementType: where a mob may spawn.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
