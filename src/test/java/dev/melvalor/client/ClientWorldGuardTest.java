/*
 * Drives the client through creating a world and opening one while Native's static problem field
 * holds a message. Both times, no singleplayer server may start, and an alert naming the problem
 * must appear. Servers are loaded once, and Servers::hooked is added to the client's onServerMade
 * list. The field is set by reflection and cleared in a finally block, so it does not stay set
 * after this test, even when an assertion fails.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.world.Native;
import dev.melvalor.world.Servers;

import java.lang.reflect.Field;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's guards as the woven game asks them: while the terrain library has a problem, a continents world is neither
 * created nor opened, and an alert says why. */
class ClientWorldGuardTest {
    /**
     * One client instance is shared by the whole class.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @TempDir
    Path game;

    @BeforeAll
    static void hook() {
        Servers.load();
        MC.onServerMade.add(Servers::hooked);
    }

    /** The alert shown, naming the problem; its button pressed. */
    private static void alertThenBack() {
        // Fails unless the current screen is an AlertScreen.
        AlertScreen alert = assertInstanceOf(AlertScreen.class, MC.gui.screen());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Extracting the render state fills graphics.texts with what the alert draws, so the
        // message can be found by its text.
        alert.extractRenderState(graphics, 0, 0, 0);
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().startsWith("No library here.")));
        // Clicks horizontally centred, 25 below the screen's vertical middle, where the alert's
        // button is expected.
        alert.mouseClicked(new MouseButtonEvent(alert.width / 2, alert.height / 2 + 25, 0), false);
    }

    @Test
    void aContinentsWorldIsNeitherCreatedNorOpenedWhileTheLibraryHasAProblem() throws Exception {
        // The temp dir becomes the game directory, so any world made or looked for lives there.
        MC.gameDirectory = game;
        Field problem = Native.class.getDeclaredField("problem");
        problem.setAccessible(true);
        // With a problem set, Native reports the library as unusable.
        problem.set(null, "No library here.");
        try {
            CreateWorldScreen.openFresh(MC, () -> {});
            CreateWorldScreen create = (CreateWorldScreen) MC.gui.screen();
            // Finds the Create New World button by its label and presses it with a key event, as a
            // keyboard press would.
            Widgets.of(create).stream().filter(w -> w.getMessage().getString().equals("Create New World")).findFirst()
                    .map(Button.class::cast).orElseThrow().onPress(new KeyEvent(257, 0, 0));
            assertNull(MC.getSingleplayerServer());
            alertThenBack();
            // assertSame shows the alert leads back to the very create screen it came from, not to
            // a new one.
            assertSame(create, MC.gui.screen());

            // Opening a saved world by name must be refused too; afterwards the alert leads to the
            // world selection screen instead.
            MC.createWorldOpenFlows().openWorld("Old Hills", () -> {});
            assertNull(MC.getSingleplayerServer());
            alertThenBack();
            assertInstanceOf(SelectWorldScreen.class, MC.gui.screen());
        } finally {
            problem.set(null, null);
        }
    }
}
