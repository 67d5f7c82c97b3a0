// Stand-in for Minecraft's Cow.
package net.minecraft.world.entity.animal.cow;

public class Cow {
}
