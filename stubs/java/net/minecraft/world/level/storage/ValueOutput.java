// Stand-in for Minecraft's ValueOutput.
package net.minecraft.world.level.storage;

public class ValueOutput {
}
