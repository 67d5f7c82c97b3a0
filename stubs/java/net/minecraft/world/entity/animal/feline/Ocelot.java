// Stand-in for Minecraft's Ocelot.
package net.minecraft.world.entity.animal.feline;

public class Ocelot {
}
