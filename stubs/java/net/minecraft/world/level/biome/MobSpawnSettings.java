// Stand-in for Minecraft's MobSpawnSettings: which mobs spawn in a biome.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    public record SpawnerData() {
    }
}
