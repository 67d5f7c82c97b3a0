// Stand-in for Minecraft's Entity: anything that moves in a level.
package net.minecraft.world.entity;

public abstract class Entity {
}
