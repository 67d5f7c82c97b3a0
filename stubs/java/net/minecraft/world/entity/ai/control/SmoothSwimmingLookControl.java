// Stand-in for Minecraft's SmoothSwimmingLookControl: look control of a swimmer.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class SmoothSwimmingLookControl extends LookControl {
    public SmoothSwimmingLookControl(Mob mob, int maxTurnY) { super(mob); }
}
