// Stand-in for Minecraft's DamageSources: the kinds of damage of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final DamageSource cactus = new DamageSource("cactus"), drown = new DamageSource("drown");

    public DamageSource cactus() { return cactus; }

    public DamageSource drown() { return drown; }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
}
