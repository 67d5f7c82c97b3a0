package dev.melvalor.fauna;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.level.Level;

/** A wild herd beast on the stock Cow brain: one class serves every species of
 * its kind, and it flees from predators (see {@link Hunting}). */
public class WildCattle extends Cow {

    public WildCattle(EntityType<? extends WildCattle> type, Level level) {
        super(type, level);
    }

    @Override
    public WildCattle getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // This throws if Wildlife returns another class for this type; null passes through.
        return Wildlife.offspring(this, level);
    }

    @Override protected void registerGoals() {
        super.registerGoals();
        // Fleeing predators is added after the stock Cow goals, at goal priority 1, where it
        // competes with any other priority-1 goal.
        this.goalSelector.addGoal(1, Hunting.flee(this));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Indexes 0, 1 and 2 are ambient, hurt and death; null keeps the Cow sound.
        SoundEvent own = Wildlife.sound(this, 0); return own != null ? own : super.getAmbientSound();
    }
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        SoundEvent own = Wildlife.sound(this, 1); return own != null ? own : super.getHurtSound(source);
    }
    @Override
    protected SoundEvent getDeathSound() {
        SoundEvent own = Wildlife.sound(this, 2); return own != null ? own : super.getDeathSound();
    }
}
