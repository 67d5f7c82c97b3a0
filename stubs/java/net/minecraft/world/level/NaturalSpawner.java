// Stand-in for Minecraft's NaturalSpawner: the creatures a new chunk starts with, from its biome's spawn list.
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NaturalSpawner {
    private NaturalSpawner() {}

    /** Groups from the biome's creature list, while a roll stays under the world-gen spawn chance, on the chunk's surface. */
    public static void spawnMobsForChunkGeneration(ServerLevelAccessor level, BlockPos at, ChunkPos chunk, RandomSource random) {
        WeightedList<MobSpawnSettings.SpawnerData> list = level.getBiome(at).value().getMobSettings().getMobs(MobCategory.CREATURE);
        float chance = level.environmentAttributes().getValue(EnvironmentAttributes.CREATURE_WORLD_GEN_SPAWN_PROBABILITY, at);
        while (!list.isEmpty() && random.nextFloat() < chance) {
            Optional<MobSpawnSettings.SpawnerData> data = list.getRandom(random);
            if (data.isEmpty()) continue;
            for (int i = data.get().count().sample(random); i > 0; i--) {
                int x = chunk.getMinBlockX() + random.nextInt(16), z = chunk.getMinBlockZ() + random.nextInt(16);
                Entity e = data.get().type().create(level.getLevel(), EntitySpawnReason.CHUNK_GENERATION);
                if (e == null) continue;
                e.snapTo(x + 0.5, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z + 0.5, random.nextFloat() * 360f, 0f);
                level.addFreshEntityWithPassengers(e);
            }
        }
    }
}
