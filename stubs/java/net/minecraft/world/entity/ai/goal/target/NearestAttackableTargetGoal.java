// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then targets the nearest fitting
// entity of a class within the mob's follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    private final Class<T> targetType;
    private final int randomInterval;
    private final TargetingConditions.Selector selector;
    private LivingEntity found;

    /**
     * mustSee and mustReach are ignored here; in Minecraft they make the goal pass over targets
     * the mob cannot see or cannot reach by a path.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, TargetingConditions.Selector selector) {
        this.mob = mob; this.targetType = targetType; this.randomInterval = randomInterval; this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        double r = range();
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(r, 4, r),
                        t -> t != mob && t.isAlive() && mob.distanceToSqr(t) <= r * r
                                && (selector == null || selector.test(t, (ServerLevel) mob.level())))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        return t != null && t.isAlive() && mob.distanceToSqr(t) <= range() * range();
    }

    @Override
    public void start() { mob.setTarget(found); }

    @Override
    public void stop() { mob.setTarget(null); }
}
