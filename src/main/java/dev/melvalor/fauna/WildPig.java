/*
 * Pig subclass whose offspring, sounds and an extra flee goal come from shared helpers.
 * Wildlife.offspring creates a child of this entity's own registered type. Wildlife.sound supplies
 * the ambient, hurt and death events registered for the type, with the pig's own sounds used
 * whenever it returns null.
 */
package dev.melvalor.fauna;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.level.Level;

/** A scaled pig that flees (see {@link Hunting}). */
public class WildPig extends Pig {
    public WildPig(EntityType<? extends WildPig> type, Level level) { super(type, level); }

    @Override
    public WildPig getBreedOffspring(ServerLevel level, AgeableMob mate) {
        return Wildlife.offspring(this, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Registered after the inherited pig goals so they are kept; priority 1 lets the flee goal
        // outrank those with higher numbers.
        goalSelector.addGoal(1, Hunting.flee(this));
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
