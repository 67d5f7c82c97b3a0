// Stand-in for Minecraft's BreedGoal: walks an animal in love to the nearest one of its type in love, and breeds the two when they meet.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    private final Animal animal;
    private final double speed;
    private Animal partner;

    public BreedGoal(Animal animal, double speed) {
        this.animal = animal; this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        partner = !animal.isInLove() ? null : animal.level().getEntitiesOfClass(Animal.class, animal.getBoundingBox().inflate(8),
                        a -> a != animal && a.getType() == animal.getType() && a.isInLove())
                .stream().min(Comparator.comparingDouble(animal::distanceToSqr)).orElse(null);
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() { return animal.isInLove() && partner.isInLove() && partner.isAlive(); }

    @Override
    public void tick() {
        animal.getNavigation().moveTo(partner.getX(), partner.getY(), partner.getZ(), speed);
        // Breeds the moment the two are within 3 blocks, whereas Minecraft's BreedGoal first
        // spends about three seconds (60 ticks) near the partner.
        if (animal.distanceToSqr(partner) < 9.0) animal.spawnChildFromBreeding((ServerLevel) animal.level(), partner);
    }
}
