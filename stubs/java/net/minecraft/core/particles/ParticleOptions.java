// Stand-in for Minecraft's ParticleOptions: a particle to show; nothing is drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
