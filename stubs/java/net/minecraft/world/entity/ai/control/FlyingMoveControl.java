// Stand-in for Minecraft's FlyingMoveControl.
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl {
}
