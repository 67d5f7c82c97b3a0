// Stand-in for Minecraft's EnvironmentAttributes: the attributes the mod reads.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    /** The chance to start each group of creatures when a chunk is generated. */
    public static final EnvironmentAttribute<Float> CREATURE_WORLD_GEN_SPAWN_PROBABILITY = new EnvironmentAttribute<>(0.1f);

    private EnvironmentAttributes() {}
}
