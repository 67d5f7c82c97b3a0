// Stand-in for Minecraft's MobCategory.
package net.minecraft.world.entity;

public class MobCategory {
}
