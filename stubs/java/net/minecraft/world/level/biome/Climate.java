// Stand-in for Minecraft's Climate: the climate parameters biomes are chosen by.
package net.minecraft.world.level.biome;

public class Climate {
    /** The climate sampler of a world's noise (the continents read none of it). */
    public interface Sampler {
    }
}
