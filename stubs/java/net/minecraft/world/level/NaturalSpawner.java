// Stand-in for Minecraft's NaturalSpawner.
package net.minecraft.world.level;

public class NaturalSpawner {
}
