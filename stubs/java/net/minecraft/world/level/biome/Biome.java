// Stand-in for Minecraft's Biome: a biome's features by decoration step and its mob spawns.
package net.minecraft.world.level.biome;

public class Biome {
    private final BiomeGenerationSettings generation;
    private final MobSpawnSettings mobs;

    public Biome(BiomeGenerationSettings generation, MobSpawnSettings mobs) {
        this.generation = generation;
        this.mobs = mobs;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generation;
    }

    public MobSpawnSettings getMobSettings() {
        return mobs;
    }
}
