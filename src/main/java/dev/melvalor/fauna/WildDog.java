/*
 * Wolf subclass that takes its offspring and voice from Wildlife and adds a Hunting target goal.
 * getBreedOffspring asks Wildlife.offspring for a new mob of this entity's own registered type.
 * Each sound getter plays the event Wildlife.sound holds for that type, falling back to the wolf's
 * sound when the lookup gives null.
 */
package dev.melvalor.fauna;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.Level;

/**
 * A scaled wolf that also hunts other fauna (see {@link Hunting}).
 */
public class WildDog extends Wolf {
    public WildDog(EntityType<? extends WildDog> type, Level level) { super(type, level); }

    @Override
    public WildDog getBreedOffspring(ServerLevel level, AgeableMob mate) {
        return Wildlife.offspring(this, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Added after super so the inherited wolf target goals remain registered, with the hunting
        // goal joining them at priority 2.
        targetSelector.addGoal(2, Hunting.hunt(this));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        var own = Wildlife.sound(this, 0);
        return own != null ? own : super.getAmbientSound();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        var own = Wildlife.sound(this, 1);
        return own != null ? own : super.getHurtSound(source);
    }

    @Override
    protected SoundEvent getDeathSound() {
        var own = Wildlife.sound(this, 2);
        return own != null ? own : super.getDeathSound();
    }
}
