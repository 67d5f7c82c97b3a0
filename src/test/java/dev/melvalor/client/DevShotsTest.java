/*
 * Drives DevShots through chat lines in one game shared by every test in the class. The game is
 * started once, with the screen to shoot named by a system property before register. Each test
 * says a line through DevGame, ticks the client as the command needs, and reads the result from
 * the printed output or from files under the shared temp directory. Because the game, the level
 * and the directory are static, what one test leaves behind, such as the hidden HUD or a moved
 * player, carries into the next.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.world.TerrainWorld;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DevShots in a single-player game: the chat lines it answers and the screen it shoots. */
class DevShotsTest {
    @TempDir
    static Path dir;
    private static Minecraft mc;
    private static ServerLevel level;

    @BeforeAll
    static void game() {
        mc = DevGame.start(dir);
        level = mc.getSingleplayerServer().overworld();
        // Set before register, naming the screen by its simple class name.
        System.setProperty("melvalor.devshots.screen", "TitleScreen");
        DevShots.register();
    }

    @Test
    void viewIsShotAHundredTicksLater() {
        DevGame.say("VIEW hill");
        // After 99 ticks there is no file yet; the 100th tick writes it.
        DevGame.ticks(mc, 99);
        assertFalse(Files.exists(dir.resolve("screenshots/view_hill.png")));
        DevGame.ticks(mc, 1);
        assertTrue(Files.exists(dir.resolve("screenshots/view_hill.png")));
        assertTrue(DevGame.printed().contains("DEVSHOT view_hill.png"));
        assertTrue(mc.gui.hud.isHidden());
    }

    @Test
    void theNamedScreenIsShotFortyTicksAfterTheGameOpensItThenClosed() {
        mc.gui.setScreen(new TitleScreen());
        // The line appears as soon as the screen opens, before any tick, with the screen's title
        // after the colon.
        assertTrue(DevGame.printed().contains("DEVSHOT screen TitleScreen: Title"));
        DevGame.ticks(mc, 39);
        assertFalse(Files.exists(dir.resolve("screenshots/screen_TitleScreen.png")));
        DevGame.ticks(mc, 1);
        assertTrue(Files.exists(dir.resolve("screenshots/screen_TitleScreen.png")));
        assertNull(mc.gui.screen());
    }

    @Test
    void lightPrintsTheClientsAndTheServersLight() {
        BlockPos spawn = level.getSharedSpawnPos();
        DevGame.say("LIGHT " + spawn.getX() + " " + spawn.getY() + " " + spawn.getZ());
        String biome = level.getBiome(spawn).unwrapKey().orElseThrow().identifier().toString();
        assertTrue(DevGame.printed().contains("DEVLIGHT " + spawn.toShortString() + " client sky 15 block 0 above sky 15 state "
                + level.getBlockState(spawn) + " biome " + biome + " | server sky 15 above 15"), DevGame.printed());
        // Four blocks below the spawn, the server reads no sky light either at the block or above
        // it.
        DevGame.say("LIGHT " + spawn.getX() + " " + (spawn.getY() - 4) + " " + spawn.getZ());
        assertTrue(DevGame.printed().contains("| server sky 0 above 0"));
    }

    @Test
    void mobsCountsTheMobsWithinTheRadius() {
        // The bison stand 3, 10 and 40 blocks away along x; a radius of 16 takes the first two,
        // hence a count of 2.
        int x = 4000, z = 4000;
        mc.player.setPos(x + 0.5, 200, z + 0.5);
        for (int dx : new int[] {3, -10, 40}) {
            Entity bison = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("melvalor:bison")).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            bison.setPos(x + dx, 200, z);
            level.addFreshEntity(bison);
        }
        DevGame.say("MOBS 16");
        DevGame.ticks(mc, 1);
        assertTrue(DevGame.printed().contains("DEVMOBS 4000 4000 r 16: {melvalor:bison=2}"), DevGame.printed());
    }

    @Test
    void sightReadsTheTypeOfEveryLivingEntityThePlayersToo() {
        DevGame.say("SIGHT 16");
        DevGame.ticks(mc, 1);
        // No skeleton and stand here, so no pair to print.
        assertFalse(DevGame.printed().contains("DEVSIGHT"));
    }

    @Test
    void saveSavesOnTheServer() {
        DevGame.say("SAVE");
        // The request is printed at once, the confirmation only after the next tick.
        assertTrue(DevGame.printed().contains("DEVSAVE asked, server true"));
        DevGame.ticks(mc, 1);
        assertTrue(DevGame.printed().contains("DEVSAVE true"));
    }

    /** The grid's heights and biomes are the terrain library's, row by row along z; then the game stops. */
    @Test
    void scaleWritesTheLibrarysGrid() throws IOException {
        BlockPos spawn = level.getSharedSpawnPos();
        // A half-width of 12 and a step of 8 give samples at -12, -4 and 4 from the spawn on each
        // axis, so a 3 by 3 grid.
        DevGame.say("SCALE " + spawn.getX() + " " + spawn.getZ() + " 12 8");
        DevGame.ticks(mc, 1);
        List<String> names = Files.readAllLines(dir.resolve("scale.txt"));
        TerrainWorld world = TerrainWorld.current();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(dir.resolve("scale.bin")))) {
            // The header holds samples per side, step, then sea level, each an int; each sample
            // then follows as a short height and a short index into scale.txt.
            assertEquals(3, in.readInt());
            assertEquals(8, in.readInt());
            int sea = in.readInt();
            assertEquals(level.getChunkSource().getGenerator().getSeaLevel(), sea);
            for (int row = 0; row < 3; row++)
                for (int column = 0; column < 3; column++) {
                    int x = spawn.getX() - 12 + column * 8, z = spawn.getZ() - 12 + row * 8;
                    int height = in.readShort();
                    assertEquals(world.ground(x, z, false), height);
                    // Sampled at the higher of ground and sea level, so a column under water reads
                    // the biome at the surface.
                    String biome = level.getBiome(new BlockPos(x, Math.max(height, sea), z)).unwrapKey().orElseThrow().identifier().getPath();
                    assertEquals(biome, names.get(in.readShort()));
                }
        }
        assertTrue(mc.isRunning());
        DevGame.ticks(mc, 1);
        assertFalse(mc.isRunning());
    }
}
