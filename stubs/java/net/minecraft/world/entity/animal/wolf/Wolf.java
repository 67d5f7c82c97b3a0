// Stand-in for Minecraft's Wolf.
package net.minecraft.world.entity.animal.wolf;

public class Wolf {
}
