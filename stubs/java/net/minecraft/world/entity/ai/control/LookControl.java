// Stand-in for Minecraft's LookControl: where a mob looks (nothing is drawn here).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
    public LookControl(Mob mob) {}
}
