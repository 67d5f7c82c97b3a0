// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

public class ValueInput {
}
