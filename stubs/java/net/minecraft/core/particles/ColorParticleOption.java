// Stand-in for Minecraft's ColorParticleOption: a particle with a colour.
package net.minecraft.core.particles;

public record ColorParticleOption(ParticleOptions type, int color) implements ParticleOptions {
    public static ColorParticleOption create(ParticleOptions type, int color) { return new ColorParticleOption(type, color); }
}
