// Stand-in for Minecraft's FloatGoal: keeps a mob afloat (idle here: no job needs it).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {}
}
