/*
 * Samples a square grid of points, count by count and step blocks apart, starting at centre minus
 * half on each axis. Each point records the generator's ocean-floor base height and a biome id,
 * and these are written to scale.bin with the biome names in scale.txt. Rows are filled in
 * parallel, and each row writes only its own slice of the shared arrays. After writing, the client
 * is asked to stop.
 */
package dev.melvalor.client;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.DensityBufferPool;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

/**
 * Samples the ocean-floor height and the biome on a square grid around a
 * centre, writes them to scale.bin with the biome names in scale.txt, then
 * stops the game. Rows are sampled in parallel, each with its own density
 * buffer pool.
 */
final class DevScale {
    private DevScale() {}

    static void run(MinecraftServer server, int centreX, int centreZ, int half, int step) {
        ServerLevel level = server.overworld();
        ServerChunkCache chunks = level.getChunkSource();
        ChunkGenerator gen = chunks.getGenerator();
        RandomState noise = chunks.randomState();
        BiomeSource source = gen.getBiomeSource();

        // Integer division: half 100 and step 30 give 6 points per axis, at offsets -100, -70,
        // -40, -10, 20 and 50.
        int count = 2 * half / step;
        int seaLevel = gen.getSeaLevel();
        short[] firstSurface = new short[count * count];
        short[] biomeIds = new short[count * count];
        Map<Holder<Biome>, Integer> ids = new HashMap<>();
        List<String> names = new ArrayList<>();
        // Ids follow the order of possibleBiomes, so line i of scale.txt names biome id i.
        for (Holder<Biome> biome : source.possibleBiomes()) {
            ids.put(biome, names.size());
            // A biome with no registry key is listed as "?".
            names.add(biome.unwrapKey().map(key -> key.identifier().getPath()).orElse("?"));
        }

        long begun = System.nanoTime();
        IntStream.range(0, count).parallel().forEach(row -> {
            // Each row takes its own pool, and the finally block returns it even when sampling
            // throws.
            DensityBufferPool arena = noise.acquireDensityBufferPool();
            try {
                SamplerContext context = SamplerContext.builder()
                        .setUserFields(ContextMap.builder().set(Beardifier.CONTEXT_KEY, Beardifier.EMPTY).build())
                        .useBufferArena(arena).enableCaches().build();
                // The resolver is built per row because its climate sampler wraps this row's
                // context.
                BiomeResolver resolver = source.createResolver(noise.createClimateSampler(context));
                int z = centreZ - half + row * step;
                for (int column = 0; column < count; column++) {
                    int x = centreX - half + column * step;
                    int base = gen.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, noise);
                    // Over water the biome is looked up at sea level rather than on the sea floor.
                    int y = Math.max(base, seaLevel);
                    Holder<Biome> biome = resolver.getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y),
                            QuartPos.fromBlock(z));
                    firstSurface[row * count + column] = (short) base;
                    // A biome the source did not list as possible is stored as -1.
                    biomeIds[row * count + column] = (short) ids.getOrDefault(biome, -1).intValue();
                }
            } finally {
                noise.releaseDensityBufferPool(arena);
            }
        });

        Path dir = server.getServerDirectory();
        // The layout is three ints (count, step, sea level), then for each point, row by row, a
        // height short followed by a biome-id short.
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(dir.resolve("scale.bin")))) {
            out.writeInt(count);
            out.writeInt(step);
            out.writeInt(seaLevel);
            for (int i = 0; i < count * count; i++) {
                out.writeShort(firstSurface[i]);
                out.writeShort(biomeIds[i]);
            }
            // scale.txt is written only if scale.bin could be opened, and any IOException is just
            // printed.
            Files.write(dir.resolve("scale.txt"), names);
        } catch (IOException e) {
            System.out.println("DEVSCALE failed: " + e);
        }
        System.out.printf("DEVSCALE %d x %d points, %d blocks apart, round %d %d, in %.1f s%n",
                count, count, step, centreX, centreZ, (System.nanoTime() - begun) / 1e9);
        // The stop is queued on the client thread, and it runs even when writing failed.
        Minecraft.getInstance().execute(Minecraft.getInstance()::stop);
    }
}
