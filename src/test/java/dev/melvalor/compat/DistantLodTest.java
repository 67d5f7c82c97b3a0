/*
 * Starts a continents server with the mod stub reporting Distant Horizons loaded, then fires the
 * level-load event by hand to obtain the world generator the mod registers. One test fills a 16 by
 * 16 section at the spawn's chunk and compares each column, run by run, with the terrain library's
 * own LOD columns. The other stops the server first and expects the fill to fail without being
 * counted or delivered. Each test gets a fresh server from start and stops it in stop.
 */
package dev.melvalor.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.override.worldGenerator.IDhApiWorldGenerator;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiLevelLoadEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;
import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;

import dev.melvalor.world.ContinentsBiomeSource;
import dev.melvalor.world.FarColumns;
import dev.melvalor.world.Servers;
import dev.melvalor.world.TerrainWorld;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The feed with Distant Horizons loaded, as the Fabric Loader reports it. */
class DistantLodTest {
    @TempDir
    Path dir;

    private MinecraftServer server;

    @BeforeEach
    void start() {
        // Set before the server is created, so the mod sees Distant Horizons as loaded when it
        // initialises.
        System.setProperty("stubs.mods", "distanthorizons");
        server = Servers.create(dir, 5, "melvalor:continents");
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Distant Horizons loads the level: the generator the mod registers for it. */
    private static IDhApiWorldGenerator load(ServerLevel level) {
        // The lookup in registered is keyed by this same lambda instance, so the wrapper must be
        // the one passed in the event.
        IDhApiLevelWrapper wrapper = () -> level;
        var load = new DhApiEventParam<>(new DhApiLevelLoadEvent.EventParam(wrapper));
        DhApi.events.bound(DhApiLevelLoadEvent.class).forEach(l -> l.onLevelLoad(load));
        return DhApi.worldGenOverrides.registered.get(wrapper);
    }

    @Test
    void aContinentsLevelLoadRegistersTheGeneratorThatFillsSectionsWithTheLibrarysColumns() {
        ServerLevel level = server.overworld();
        IDhApiWorldGenerator generator = load(level);
        assertNotNull(generator);
        // The section counter is shared, so the test checks a difference rather than an absolute
        // count.
        long before = LodFeedStats.sections();

        // The section of 16 by 16 columns, one every 2 blocks, from the spawn's chunk.
        int cx = level.getSharedSpawnPos().getX() >> 4, cz = level.getSharedSpawnPos().getZ() >> 4, n = 16;
        IDhApiFullDataSource source = new IDhApiFullDataSource(n);
        List<IDhApiFullDataSource> done = new ArrayList<>();
        generator.generateLod(cx, cz, 0, 0, (byte) 1, source, null, ForkJoinPool.commonPool(), done::add).join();
        assertEquals(List.of(source), done);
        assertEquals(before + 1, LodFeedStats.sections());

        TerrainWorld w = TerrainWorld.current();
        ContinentsBiomeSource biomes = (ContinentsBiomeSource) level.getChunkSource().getGenerator().getBiomeSource();
        // The result is flat, FarColumns.INTS ints per column, row by row in j then i, so column
        // (i, j) starts at (j * n + i) * INTS.
        int[] c = w.lod(cx * 16, cz * 16, n, 2).columns();
        for (int j = 0; j < n; j++) for (int i = 0; i < n; i++) {
            // Library heights are absolute while data points count from the level's bottom, hence
            // the subtraction of getMinY.
            int k = (j * n + i) * FarColumns.INTS, ground = c[k + FarColumns.GROUND] - level.getMinY(), y = 0;
            List<DhApiTerrainDataPoint> column = source.column(i, j);
            // Runs stack from the bottom to the top of the level, all in the column's biome.
            for (DhApiTerrainDataPoint p : column) {
                assertEquals(y, p.bottomY());
                y = p.topY();
                assertEquals(biomes.holder(c[k + FarColumns.BIOME]), p.biome().getWrappedMcObject());
            }
            assertEquals(level.getHeight(), y);
            Object surface = w.state(c[k + FarColumns.SURFACE]);
            // Some run must end exactly at the ground height and carry the library's surface
            // state.
            assertTrue(column.stream().anyMatch(p -> p.topY() == ground && p.state().getWrappedMcObject().equals(surface)),
                    "the surface at " + ground + " in " + column);
        }
    }

    @Test
    void withNoWorldOpenTheSectionFailsUncountedAndUndelivered() {
        IDhApiWorldGenerator generator = load(server.overworld());
        // With the server stopped there is no current world; the fill's future completes with an
        // IllegalStateException as its cause.
        server.stop();
        long before = LodFeedStats.sections();
        List<IDhApiFullDataSource> done = new ArrayList<>();
        var fill = generator.generateLod(0, 0, 0, 0, (byte) 3, new IDhApiFullDataSource(4), null, ForkJoinPool.commonPool(), done::add);
        assertInstanceOf(IllegalStateException.class, assertThrows(CompletionException.class, fill::join).getCause());
        assertTrue(done.isEmpty());
        assertEquals(before, LodFeedStats.sections());
    }
}
