// Stand-in for Minecraft's Climate: the climate parameters biomes are chosen by.
package net.minecraft.world.level.biome;

public class Climate {
    public interface Sampler {
    }
}
