// Stand-in for Minecraft's Pig.
package net.minecraft.world.entity.animal.pig;

public class Pig {
}
