package dev.melvalor.fauna;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.feline.Ocelot;
import net.minecraft.world.level.Level;

/** A real-world feline on the stock Ocelot brain that also hunts prey (see {@link Hunting}). */
public class WildCat extends Ocelot {

    public WildCat(EntityType<? extends WildCat> type, Level level) {
        super(type, level);
    }

    @Override
    public WildCat getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // This throws if Wildlife returns another class for this type; null passes through.
        return Wildlife.offspring(this, level);
    }

    @Override protected void registerGoals() {
        super.registerGoals();
        // Hunting is added after the stock Ocelot goals, at target priority 2.
        this.targetSelector.addGoal(2, Hunting.hunt(this));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Indexes 0, 1 and 2 are ambient, hurt and death; null keeps the Ocelot sound.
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
