package dev.melvalor.fauna;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.wolf.Wolf;

/**
 * Shared predator and prey rules for wild animals. Size is bounding-box volume (w * w * h).
 */
public final class Hunting {
    private Hunting() {}

    /** Untamed wild cats, wild dogs and wolves, and crocodilian or raptor species. */
    public static boolean predator(Entity e) {
        // Wild cats and dogs count as predators only while untamed. A non-tamable one is always a
        // predator.
        if (e instanceof WildCat || e instanceof WildDog) return !(e instanceof TamableAnimal t && t.isTame());
        if (e instanceof Wolf) return !(e instanceof TamableAnimal t && t.isTame());
        // Only PlanAnimal entities are looked up in Wildlife. Every other entity is no predator.
        Wildlife.Species s = e instanceof PlanAnimal ? Wildlife.of(e.getType()) : null;
        return s != null && (s.base().equals("crocodilian") || s.base().equals("raptor"));
    }

    private static double size(Entity e) {
        // Example: width 0.9 and height 1.4 give 0.9 * 0.9 * 1.4 = 1.134.
        return e.getBbWidth() * e.getBbWidth() * e.getBbHeight();
    }

    private static final int REST = 3000; // ticks a hunter waits after starting a hunt

    /**
     * Weak keys let removed hunters drop out. The map is synchronized because target predicates
     * may run from more than one level.
     */
    private static final Map<Entity, Long> LAST_HUNT =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Fair game: a living, untamed, unnamed, unleashed animal of another kind that is no predator,
     * small enough or a baby, with no player nearby.
     */
    static boolean prey(Mob hunter, LivingEntity t, ServerLevel level) {
        if (hunter instanceof TamableAnimal own && own.isTame()) return false; // tame hunters don't hunt
        // Only Animal instances can be prey, so players and monsters are never hunted.
        if (!(t instanceof Animal a)) return false;
        if (!a.isAlive() || predator(t) || t.getType() == hunter.getType()
                || a.isLeashed() || a.hasCustomName()
                || (t instanceof TamableAnimal tame && tame.isTame())) return false;
        // dogs and wolves take grown prey up to their own size, other hunters up to 1.5 times theirs
        double most = (hunter instanceof WildDog || hunter instanceof Wolf) ? 1.0 : 1.5;
        // Babies are fair game at any size. Example: a hunter of size 1.0 takes grown prey up to
        // 1.5, but a wolf takes grown prey only up to 1.0.
        if (!a.isBaby() && size(t) > most * size(hunter)) return false;
        // no hunting within 12 blocks of a player
        return level.getNearestPlayer(t, 12.0) == null;
    }

    /** Targets prey animals, resting REST ticks between hunts. */
    public static NearestAttackableTargetGoal<Animal> hunt(Mob hunter) {
        // With the -6000 default, a hunter that has never hunted always passes the rest check,
        // since time + 6000 > 3000.
        return new NearestAttackableTargetGoal<>(hunter, Animal.class, 200, true, false,
                (t, level) -> level.getGameTime()
                        - LAST_HUNT.getOrDefault(hunter, -6000L) > REST
                        && prey(hunter, t, level)) {
            @Override
            public void start() {
                super.start();
                // The rest period runs from when a target is chosen, not from a kill.
                LAST_HUNT.put(hunter, hunter.level().getGameTime());
            }
        };
    }

    /** Prey side: runs from any grown predator. */
    public static AvoidEntityGoal<LivingEntity> flee(PathfinderMob prey) {
        // Babies of predator species are never fled from. The final predicate adds no extra
        // filter.
        return new AvoidEntityGoal<>(prey, LivingEntity.class,
                e -> predator(e) && !e.isBaby(), 10.0F, 1.3, 1.7,
                e -> true);
    }
}
