/*
 * Keeps the polar bear's behaviour unchanged. Each sound hook first asks Wildlife for the species
 * sound in slot 0, 1 or 2 (ambient, hurt, death) and falls back to the polar bear sound when that
 * is null, while breeding hands offspring creation to Wildlife.
 */
package dev.melvalor.fauna;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.level.Level;

/**
 * A real-world bear: one class serves every bear species. The stock PolarBear
 * brain does the behaviour; species sounds and offspring come from {@link Wildlife}.
 */
public class WildBear extends PolarBear {

    public WildBear(EntityType<? extends WildBear> type, Level level) {
        super(type, level);
    }

    @Override
    protected SoundEvent getAmbientSound() {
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

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // The mate is not passed on, so the cub depends only on this bear and the level.
        return Wildlife.offspring(this, level);
    }
}
