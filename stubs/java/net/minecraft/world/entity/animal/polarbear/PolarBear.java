// Stand-in for Minecraft's PolarBear.
package net.minecraft.world.entity.animal.polarbear;

public class PolarBear {
}
