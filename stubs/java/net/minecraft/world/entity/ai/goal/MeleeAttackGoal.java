// Stand-in for Minecraft's MeleeAttackGoal: closes in on the target and bites it once a second.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    /**
     * followingTargetEvenIfNotSeen is ignored here; in Minecraft it decides whether the mob keeps
     * chasing a target it cannot see.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob; this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() { return mob.getTarget() != null && mob.getTarget().isAlive(); }

    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        mob.getNavigation().moveTo(t.getX(), t.getY(), t.getZ(), speed);
        double reach = mob.getBbWidth() * 2.0;
        if (--cooldown <= 0 && mob.distanceToSqr(t) <= reach * reach + t.getBbWidth()) {
            cooldown = 20;
            mob.doHurtTarget((ServerLevel) mob.level(), t);
        }
    }
}
