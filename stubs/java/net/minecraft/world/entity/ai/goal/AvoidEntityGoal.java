// Stand-in for Minecraft's AvoidEntityGoal: runs straight away from the nearest entity to avoid.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final Predicate<LivingEntity> avoid, onAvoid;
    private final float distance;
    private final double walk, sprint;
    private T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float distance, double walk, double sprint) {
        this(mob, avoidClass, e -> true, distance, walk, sprint, e -> true);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float distance, double walk, double sprint, Predicate<LivingEntity> onAvoid) {
        this(mob, avoidClass, e -> true, distance, walk, sprint, onAvoid);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoid, float distance,
                           double walk, double sprint, Predicate<LivingEntity> onAvoid) {
        this.mob = mob; this.avoidClass = avoidClass; this.avoid = avoid; this.onAvoid = onAvoid;
        this.distance = distance; this.walk = walk; this.sprint = sprint;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(distance, 3, distance),
                        e -> e != mob && mob.distanceToSqr(e) <= distance * distance && avoid.test(e) && onAvoid.test(e))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return toAvoid != null;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    /**
     * Speed is chosen once here, sprint within 7 blocks, whereas Minecraft re-chooses it every
     * tick.
     */
    @Override
    public void start() { runFrom(mob, toAvoid, distance, mob.distanceToSqr(toAvoid) < 49.0 ? sprint : walk); }

    /** Sends the mob straight away from the entity, that far. */
    static void runFrom(PathfinderMob mob, LivingEntity from, double distance, double speed) {
        // Minecraft instead picks a random reachable spot away from the entity and fails canUse
        // when none exists; here the target lies straight along the line from the entity.
        double dx = mob.getX() - from.getX(), dz = mob.getZ() - from.getZ();
        double d = Math.max(Math.sqrt(dx * dx + dz * dz), 1.0E-3);
        mob.getNavigation().moveTo(mob.getX() + dx / d * distance, mob.getY(), mob.getZ() + dz / d * distance, speed);
    }
}
