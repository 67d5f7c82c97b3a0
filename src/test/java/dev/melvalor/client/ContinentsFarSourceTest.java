/*
 * Starts a server for a continents world in a temp dir and looks up the far-view mod's FarSource
 * for its overworld. Each call is compared with the TerrainWorld the server makes current, for the
 * same area: LOD columns and runs, trees, the state count and state 1, and one biome. After the
 * server stops, the lookup for that level must return null.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.melvalor.world.ContinentsBiomeSource;
import dev.melvalor.world.Servers;
import dev.melvalor.world.TerrainWorld;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.sprezmods.farview.FarView;
import net.sprezmods.farview.api.FarColumns;
import net.sprezmods.farview.api.FarSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The far-view mod finds the mod's source through its service file. */
class ContinentsFarSourceTest {
    @TempDir
    Path dir;

    @Test
    void aContinentsLevelGetsTheLibrarysColumnsAndTreesAndALevelOfNoContinentsWorldNone() {
        MinecraftServer server = Servers.create(dir, 5, "melvalor:continents");
        server.start();
        ServerLevel level = server.overworld();
        TerrainWorld w = TerrainWorld.current();
        FarSource source = FarView.source(level);
        // The same four arguments go to the world and to the source, so the arrays must match
        // element by element.
        var lod = w.lod(-256, 128, 8, 16);
        FarColumns far = source.lod(-256, 128, 8, 16);
        assertArrayEquals(lod.columns(), far.columns());
        assertArrayEquals(lod.runs(), far.runs());
        assertArrayEquals(w.trees(-256, 128, 8, 16), source.trees(-256, 128, 8, 16));
        assertEquals(w.stateCount(), source.stateCount());
        assertEquals(w.state(1), source.state(1));
        ContinentsBiomeSource biomes = (ContinentsBiomeSource) level.getChunkSource().getGenerator().getBiomeSource();
        // The source's biome id -1 must give the value held by the biome source's holder 0.
        assertEquals(biomes.holder(0).value(), source.biome(-1));

        server.stop();
        // Once stopped, the level no longer gets a source.
        assertNull(FarView.source(level));
    }
}
