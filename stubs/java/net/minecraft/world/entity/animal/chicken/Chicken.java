// Stand-in for Minecraft's Chicken.
package net.minecraft.world.entity.animal.chicken;

public class Chicken {
}
