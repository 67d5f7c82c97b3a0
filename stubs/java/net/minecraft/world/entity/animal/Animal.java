// Stand-in for Minecraft's Animal.
package net.minecraft.world.entity.animal;

public class Animal {
}
