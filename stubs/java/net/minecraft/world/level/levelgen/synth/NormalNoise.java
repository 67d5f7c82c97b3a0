// Stand-in for Minecraft's NormalNoise: a noise and its parameters (none are read here).
package net.minecraft.world.level.levelgen.synth;

public final class NormalNoise {
    public record NoiseParameters() {
    }
}
