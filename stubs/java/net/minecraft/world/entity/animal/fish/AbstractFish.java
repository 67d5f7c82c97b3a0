// Stand-in for Minecraft's AbstractFish.
package net.minecraft.world.entity.animal.fish;

public class AbstractFish {
}
