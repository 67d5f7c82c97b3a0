/*
 * Checks how each developer tool decides to switch on. Six tools look for their own flag file in
 * the given directory, while DevCine takes no directory and stays off whatever files are there.
 * Two tools also read the flag's contents: the fauna flag sets SmoothGround's static legacyPaths
 * on each read, and the customize flag names a world that a client end tick opens from the title
 * screen.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.platform.ClientEvents;
import dev.melvalor.world.Servers;
import dev.melvalor.world.TerrainWorld;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The optional tools attach only when their flag is there, and read the options written in it. */
class DevFlagsTest {
    /**
     * One file per directory-taking tool, in the same order as the first six entries of wanted().
     */
    private static final List<String> FLAGS = List.of("devcustomize.flag", "devfauna.flag", "devfly.flag", "devchop.flag", "devtour.flag", "devperf.flag");

    @TempDir
    Path dir;

    private List<Boolean> wanted() {
        return List.of(DevCustomize.wanted(dir), DevFauna.wanted(dir), DevFly.wanted(dir), DevChop.wanted(dir), DevTour.wanted(dir),
                DevPerf.wanted(dir), DevCine.wanted());
    }

    @Test
    void eachToolOnlyWithItsFlag() throws IOException {
        assertEquals(List.of(false, false, false, false, false, false, false), wanted());
        // Empty files are enough: their presence alone switches each of the six on.
        for (String flag : FLAGS) Files.writeString(dir.resolve(flag), "");
        assertEquals(List.of(true, true, true, true, true, true, false), wanted());
    }

    @Test
    void faunaReadsItsTimeAndPathfinding() throws IOException {
        Files.writeString(dir.resolve("devfauna.flag"), "30 old\n");
        assertTrue(DevFauna.wanted(dir));
        // The word old after the time turns legacyPaths on; reading the flag again without it,
        // below, turns the same static off.
        assertTrue(SmoothGround.legacyPaths);
        Files.writeString(dir.resolve("devfauna.flag"), "30\n");
        DevFauna.wanted(dir);
        assertFalse(SmoothGround.legacyPaths);
    }

    @Test
    void customizeOpensTheWorldItNamesAndPlaysIt() throws IOException {
        Files.writeString(dir.resolve("devcustomize.flag"), "sea=2.5\nopen=Old Hills\n");
        assertTrue(DevCustomize.wanted(dir));
        DevCustomize.register();
        Minecraft mc = Minecraft.getInstance();
        Servers.load();
        mc.onServerMade.add(Servers::hooked);
        mc.gameDirectory = dir;
        mc.gui.setScreen(new TitleScreen());
        // A single pass over the end-tick listeners while the title screen is showing opens the
        // named world.
        ClientEvents.END_TICK.forEach(l -> l.accept(mc));
        assertEquals(List.of("Old Hills"), WorldOpenFlows.opened);
        assertTrue(TerrainWorld.usesContinents(mc.getSingleplayerServer().registryAccess()));
    }
}
