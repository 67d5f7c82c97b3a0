// Stand-in for Minecraft's Mob: a living entity with goals.
package net.minecraft.world.entity;

public abstract class Mob extends LivingEntity {
}
