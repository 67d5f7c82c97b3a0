// Stand-in for Minecraft's PanicGoal: for five seconds after a hurt by a mob, runs straight away from it.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public PanicGoal(PathfinderMob mob, double speed) {
        this.mob = mob; this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return mob.getLastHurtByMob() != null && mob.level().getGameTime() - mob.getLastHurtByMobTimestamp() < 100;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() { AvoidEntityGoal.runFrom(mob, mob.getLastHurtByMob(), 10.0, speed); }
}
