// Stand-in for Minecraft's SmoothSwimmingMoveControl.
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingMoveControl {
}
