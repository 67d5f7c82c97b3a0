// Stand-in for Minecraft's ParticleTypes: the game's particles.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These are plain marker objects, not registered particle types as in Minecraft.
     */
    public static final ParticleOptions TINTED_LEAVES = new ParticleOptions() {};
    public static final ParticleOptions CHERRY_LEAVES = new ParticleOptions() {};
    public static final ParticleOptions PALE_OAK_LEAVES = new ParticleOptions() {};
    public static final ParticleOptions ORANGE_POPLAR_LEAVES = new ParticleOptions() {};
    public static final ParticleOptions RED_POPLAR_LEAVES = new ParticleOptions() {};
    public static final ParticleOptions YELLOW_POPLAR_LEAVES = new ParticleOptions() {};

    private ParticleTypes() {}
}
