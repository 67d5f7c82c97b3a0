/*
 * Exercises TerrainWorld without a running server. TerrainWorld.get opens, or reuses, the single
 * current world for a seed and height range, while serverStarting and serverStopped tie it to a
 * server's save. The spec comes from the built-in one, from a tuner file in the config directory,
 * or from the copy kept in the save. After each test a fresh server on the same game directory is
 * stopped and the tuner file is deleted, so no open world or tuner carries into the next test.
 */
package dev.melvalor.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;
import dev.melvalor.platform.Platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerrainWorldTest {
    /**
     * One continent recipe named Tunerland, 1024 blocks across.
     */
    private static final String TUNED = "{\"rules\":{\"one_continent\":1},"
        + "\"recipes\":[{\"name\":\"Tunerland\",\"continent\":{\"size_blocks\":1024}}]}";

    @TempDir
    Path game;

    @BeforeAll
    static void platform() {
        TestPlatform.fabric();
    }

    @AfterEach
    void stop() throws IOException {
        TerrainWorld.serverStopped(server());
        Files.deleteIfExists(tuner());
    }

    /**
     * A new server object on each call, with the same game directory and preset, so serverStarting
     * and serverStopped find the same save every time.
     */
    private MinecraftServer server() {
        return new MinecraftServer(game, 0, Identifier.fromNamespaceAndPath("melvalor", "continents"));
    }

    private static Path tuner() {
        return Platform.get().configDir().resolve("melvalor/world.json");
    }

    /**
     * The spec the save keeps, read back from world/melvalor/world.json.
     */
    private JsonObject kept() throws IOException {
        return JsonParser.parseString(Files.readString(game.resolve("world/melvalor/world.json"))).getAsJsonObject();
    }

    @Test
    void aNewWorldOpensFromTheBuiltInSpecWithItsSettingsAndKeepsItInTheSave() throws IOException {
        TerrainWorld.serverStarting(server());
        // Settings: a continent scale of 1.25, no ocean size and a weight of 0 for Highfell.
        TerrainWorld w = TerrainWorld.get(5, -64, 384,
            Optional.of(new ContinentsSettings(Optional.of(1.25), Optional.empty(), Map.of("Highfell", 0.0))));
        assertSame(w, TerrainWorld.current());
        JsonObject def = kept();
        // The kept spec must carry the settings: the rules get the 1.25 scale and a
        // heights_follow_scale of 1.0, and the recipe at index 1 gets weight 0.0.
        assertEquals(1.25, def.getAsJsonObject("rules").get("continent_scale").getAsDouble());
        assertEquals(1.0, def.getAsJsonObject("rules").get("heights_follow_scale").getAsDouble());
        assertEquals(0.0, def.getAsJsonArray("recipes").get(1).getAsJsonObject().get("weight").getAsDouble());
        assertEquals("blocky", def.get("terrain").getAsString());
        assertTrue(w.blocky());
    }

    @Test
    void chunksGroundSpawnBiomesFarColumnsAndTreesComeBackForTheSeed() {
        // Without serverStarting, the world opens from the built-in spec.
        TerrainWorld w = TerrainWorld.get(5, -64, 384, Optional.empty());
        int[] spawn = w.spawn();
        assertEquals(spawn[1], w.ground(spawn[0], spawn[2], false));
        TerrainWorld.Chunk c = w.chunk(spawn[0] >> 4, spawn[2] >> 4);
        assertTrue(c.top() > spawn[1]);
        // The same layout as the chunk test: for spawn y 70, x 5, z 9 the index is (69 + 64) * 256
        // + 9 * 16 + 5 = 34197, the block under the spawn.
        int below = (spawn[1] - 1 + 64) * 256 + (spawn[2] & 15) * 16 + (spawn[0] & 15);
        assertEquals(Blocks.GRASS_BLOCK.defaultBlockState().setValue(SnowyBlock.SNOWY, false), w.state(c.state(below)));
        // biomes gives one layer of 16 cells, indexed as z cell times 4 plus x cell.
        String biome = w.biomes[w.biomes(spawn[0] >> 4, spawn[2] >> 4)[(spawn[2] >> 2 & 3) * 4 + (spawn[0] >> 2 & 3)]];
        assertTrue(biome.equals("minecraft:plains") || biome.equals("minecraft:forest"), biome);
        // 384 / 4 = 96 quarter layers of 16 cells each, so 1536 bytes.
        assertEquals(384 / 4 * 16, w.biomes3d(0, 0).length);

        FarColumns far = w.lod(spawn[0], spawn[2], 4, 1);
        assertEquals(spawn[1], far.columns()[FarColumns.GROUND]);
        // Trees come back as a flat array of TREE_INTS ints per tree, whose first three are x, z
        // and the ground y there.
        int[] trees = w.trees(spawn[0] - 1024, spawn[2] - 1024, 256, 8);
        assertTrue(trees.length > 0 && trees.length % TerrainWorld.TREE_INTS == 0);
        assertEquals(w.ground(trees[0], trees[1], false), trees[2]);
    }

    @Test
    void aNewWorldTakesTheTunersSpecAndAKeptWorldItsSavesCopy() throws IOException {
        Files.createDirectories(tuner().getParent());
        // A tuner spec in the config directory must be used for a world that has no kept spec yet.
        Files.writeString(tuner(), TUNED);
        TerrainWorld.serverStarting(server());
        TerrainWorld w = TerrainWorld.get(5, -64, 384, Optional.empty());
        int[] spawn = w.spawn();
        String there = w.describe(spawn[0], spawn[2]);
        assertTrue(there.startsWith("continent Tunerland"), there);
        assertEquals("Tunerland", kept().getAsJsonArray("recipes").get(0).getAsJsonObject().get("name").getAsString());

        // After a stop and with the tuner gone, a new start on the same save must use the kept
        // copy. The 2.0 scale passed here leaves the description unchanged.
        TerrainWorld.serverStopped(server());
        Files.delete(tuner());
        TerrainWorld.serverStarting(server());
        TerrainWorld again = TerrainWorld.get(5, -64, 384, Optional.of(new ContinentsSettings(Optional.of(2.0), Optional.empty(), Map.of())));
        assertNotSame(w, again);
        assertEquals(there, again.describe(spawn[0], spawn[2]));
    }

    @Test
    void aBadSpecFailsWithTheLibrarysReasonAndLeavesNoClosedWorldCurrent() throws IOException {
        // A world is opened first so there is a current one when the bad spec fails.
        TerrainWorld.get(4, -64, 384, Optional.empty());
        Files.createDirectories(tuner().getParent());
        Files.writeString(tuner(), "{\"recipes\":[]}");
        TerrainWorld.serverStarting(server());
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> TerrainWorld.get(5, -64, 384, Optional.empty()));
        // The message is a fixed prefix followed by the library's own reason.
        assertEquals("The SRTG world couldn't be opened: the world spec has no recipes", e.getMessage());
        assertNull(TerrainWorld.current());
    }

    @Test
    void aChangedSeedOrHeightClosesTheOpenWorldAndOpensAnother() {
        TerrainWorld first = TerrainWorld.get(1, -64, 384, Optional.empty());
        // The same seed and height range give back the same instance.
        assertSame(first, TerrainWorld.get(1, -64, 384, Optional.empty()));
        int[] spawn = first.spawn();
        TerrainWorld other = TerrainWorld.get(2, -64, 384, Optional.empty());
        assertNotSame(first, other);
        // A new seed closes the old instance, so any later call on it throws.
        assertEquals("The SRTG world is closed", assertThrows(IllegalStateException.class, () -> first.chunk(0, 0)).getMessage());
        assertNotEquals(Arrays.toString(spawn), Arrays.toString(other.spawn()));
        // A new height range alone reopens as well; 256 / 4 * 16 gives 1024 biome bytes.
        TerrainWorld lower = TerrainWorld.get(2, 0, 256, Optional.empty());
        assertSame(lower, TerrainWorld.current());
        assertEquals(256 / 4 * 16, lower.biomes3d(0, 0).length);
    }
}
