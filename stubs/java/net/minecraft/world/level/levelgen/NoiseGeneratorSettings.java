// Stand-in for Minecraft's NoiseGeneratorSettings: the noise settings a RandomState is made from (none are read here).
package net.minecraft.world.level.levelgen;

public final class NoiseGeneratorSettings {
}
