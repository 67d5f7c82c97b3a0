// Stand-in for Minecraft's DamageSources: the kinds of damage of a level.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource cactus = new DamageSource("cactus");

    public DamageSource cactus() { return cactus; }
}
