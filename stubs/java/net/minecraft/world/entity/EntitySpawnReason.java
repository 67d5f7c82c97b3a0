// Stand-in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

public class EntitySpawnReason {
}
