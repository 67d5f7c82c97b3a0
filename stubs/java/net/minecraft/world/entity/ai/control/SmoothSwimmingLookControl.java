// Stand-in for Minecraft's SmoothSwimmingLookControl.
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingLookControl {
}
