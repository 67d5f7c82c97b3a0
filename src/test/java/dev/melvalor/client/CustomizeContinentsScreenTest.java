/*
 * Drives the continents customise screen as a player would. open() builds a fresh Create World
 * screen in a temp game directory, picks the continents preset, types a seed and opens the preset
 * editor. The helpers find texts and widgets in a rendered frame and click at their positions.
 * Each test then reads the ContinentsSettings back from the overworld generator of the UI state,
 * or compares the preview with the native library's own layout. open() sets parent and ui, which
 * chosen() and the assertions use, so each test calls it first.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.melvalor.world.ContinentsChunkGenerator;
import dev.melvalor.world.ContinentsSettings;
import dev.melvalor.world.Native;
import dev.melvalor.world.Servers;
import dev.melvalor.world.TerrainWorld;

import java.io.IOException;
import java.lang.foreign.MemorySegment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The customise screen opened from the Create World screen's Customize, as the woven game gives it, driven through its own
 * widgets and rows. */
class CustomizeContinentsScreenTest {
    /**
     * One client instance is shared by all tests.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @TempDir
    Path game;

    private CreateWorldScreen parent;
    private WorldCreationUiState ui;

    @BeforeAll
    static void hook() {
        Servers.load();
        MC.onServerMade.add(Servers::hooked);
    }

    /** The Create World screen opened fresh with the continents world type chosen and this seed typed, and Customize pressed: the
     * editor that the screen's state gives. */
    private Screen open(String seed) {
        // A temp game directory, so the world created in the last test is saved there and its
        // world.json can be read back.
        MC.gameDirectory = game;
        CreateWorldScreen.openFresh(MC, () -> {});
        parent = (CreateWorldScreen) MC.gui.screen();
        ui = parent.getUiState();
        // ifPresent leaves the world type unchanged if no preset matching
        // CustomizeContinentsScreen.PRESET is listed.
        ui.getNormalPresetList().stream().filter(t -> t.preset().is(CustomizeContinentsScreen.PRESET)).findFirst().ifPresent(ui::setWorldType);
        ui.setSeed(seed);
        // The editor is built from the current settings with the Create World screen as its parent
        // and becomes the client's screen.
        MC.gui.setScreen(ui.getPresetEditor().createEditScreen(parent, ui.getSettings()));
        return MC.gui.screen();
    }

    private static GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        // Extracts the current screen's render state with the mouse at -1,-1, outside the screen.
        MC.gui.screen().extractRenderState(g, -1, -1, 0);
        return g;
    }

    private static GuiGraphicsExtractor.Text shown(String text) {
        // Only an exact match counts; the AssertionError carries the text, so a missing label
        // names itself in the failure.
        return frame().texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text));
    }

    private static void click(double x, double y, int button) {
        MC.gui.screen().mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    private static AbstractWidget widget(String label) {
        // Matches by prefix, since labels such as "World:" carry a value after them; the first
        // match in widget order wins.
        return Widgets.of(MC.gui.screen()).stream().filter(w -> w.getMessage().getString().startsWith(label))
                .findFirst().orElseThrow(() -> new AssertionError(label));
    }

    private static void press(String label) {
        AbstractWidget w = widget(label);
        // One pixel in from the widget's top-left corner, inside its bounds.
        click(w.getX() + 1, w.getY() + 1, 0);
    }

    /** A slider clicked where its handle stands for value (0 to 1). */
    private static void slide(String label, double value) {
        AbstractWidget w = widget(label);
        // The handle's range is the width less 4 at each end. For a 208-wide slider, value 0.5
        // clicks at x + 4 + 0.5 × 200 = x + 104.
        click(w.getX() + 4 + value * (w.getWidth() - 8), w.getY() + 1, 0);
    }

    /** A list row's rate button: the rate's name drawn on the row's line, right of the row's name. */
    private static void rate(String row, int button) {
        GuiGraphicsExtractor.Text name = shown(row);
        GuiGraphicsExtractor.Text rate = frame().texts.stream()
                .filter(t -> t.y() == name.y() && t.x() > name.x() + 60).findFirst().orElseThrow();
        click(rate.x() + 1, rate.y() + 1, button);
    }

    private ContinentsSettings chosen() {
        // orElseThrow fails the test if the generator carries no settings.
        return ((ContinentsChunkGenerator) ui.getSettings().selectedDimensions().overworld()).settings().orElseThrow();
    }

    @Test
    void thePreviewIsTheLibrarysLayoutForTheTypedSeed() throws InterruptedException {
        CustomizeContinentsScreen screen = (CustomizeContinentsScreen) open("1907");
        // The layout arrives later, so the test ticks and sleeps 25 ms up to 200 times, about 5 s,
        // until a non-empty placement is there.
        for (int k = 0; k < 200 && (screen.layout == null || screen.layout.placed().isEmpty()); k++) {
            MC.tick();
            Thread.sleep(25);
        }
        ContinentPreviews.Layout layout = screen.layout;
        Native lib = Native.get();
        // Opens a separate library world from the screen's settings with the same seed, so its
        // layout can be asked for directly.
        MemorySegment h = lib.open(screen.settings().apply(TerrainWorld.newWorldDefinition(lib)), 1907, -64, 1088);
        float half = layout.span() / 2f;
        // The preview square is centred on cx, cz with side span, so with span 3072 the box runs
        // from cx − 1536 to cx + 1536 on each axis.
        assertEquals(lib.layout(h, layout.cx() - half, layout.cz() - half, layout.cx() + half, layout.cz() + half, 400),
                layout.placed());
        // The handle opened above is closed before the final check.
        lib.close(h);
        assertFalse(layout.placed().isEmpty());
    }

    @Test
    void theLandIsMeasuredAcrossTheContinentNotItsSquare() throws InterruptedException {
        CustomizeContinentsScreen screen = (CustomizeContinentsScreen) open("1907");
        // Highfell alone: one continent, its square 3072 blocks (3.1 km).
        press("World:");
        // Clicking 50 to the left of a row's name hits its tick box; after World:, as the
        // single-continent test shows, this leaves Highfell alone.
        click(shown("Highfell").x() - 50, shown("Highfell").y(), 0);
        String note = "";
        // Waits up to 400 ticks for one placed continent and a note starting with "~" that
        // contains " across: ". The number between the "~" and the first " km" must then be under
        // 3.0, below the 3.1 km square.
        for (int k = 0; k < 400 && !(screen.layout != null && screen.layout.placed().size() == 1 && note.contains(" across: ")); k++) {
            MC.tick();
            note = frame().texts.stream().map(GuiGraphicsExtractor.Text::text).filter(t -> t.startsWith("~")).findFirst().orElse("");
            Thread.sleep(25);
        }
        // The sea the previews paint round the continent is not land.
        assertTrue(Double.parseDouble(note.substring(1, note.indexOf(" km"))) < 3.0, note);
    }

    @Test
    void doneGivesTheGeneratorTheSlidersAndRatesAndABlankSeedTakesThePreviews() {
        open("");
        // Kept to show that Done keeps the very same biome source object.
        var biomes = ui.getSettings().selectedDimensions().overworld().getBiomeSource();
        // With a slider running from 0.25 to 3.0, (1.5 − 0.25) / 2.75 ≈ 0.455 puts the handle at
        // 1.5, which continentScale must then read.
        slide("Continent size", (1.5 - 0.25) / 2.75);
        // The middle of the spacing slider must come out as oceanKm 4.0.
        slide("Continent spacing", 0.5);
        // A left click on Greenhold's rate gives it weight 4.0; unticking Highfell gives it 0.0.
        rate("Greenhold", 0);
        click(shown("Highfell").x() - 50, shown("Highfell").y(), 0);
        press("Done");

        assertSame(parent, MC.gui.screen());
        ContinentsSettings s = chosen();
        assertEquals(Optional.of(1.5), s.continentScale());
        assertEquals(Optional.of(4.0), s.oceanKm());
        assertEquals(Map.of("Greenhold", 4.0, "Highfell", 0.0), s.weights());
        assertSame(biomes, ui.getSettings().selectedDimensions().overworld().getBiomeSource());
        // With a blank seed typed, the seed field must end up equal to the seed in the settings
        // options.
        assertEquals(Long.toString(ui.getSettings().options().seed()), ui.getSeed());
    }

    @Test
    void cancelChangesNothing() {
        open("");
        WorldDimensions before = ui.getSettings().selectedDimensions();
        // The slider is moved to its end and a rate is right-clicked; after Cancel, the dimensions
        // must be the same object and the seed still blank.
        slide("Continent size", 1);
        rate("Greenhold", 1);
        press("Cancel");

        assertSame(parent, MC.gui.screen());
        assertSame(before, ui.getSettings().selectedDimensions());
        assertEquals("", ui.getSeed());
    }

    @Test
    void noContinentOnLeavesDoneUnpressable() {
        open("");
        GuiGraphicsExtractor.Text none = shown("None");
        // With None clicked no continent is ticked, so Done must leave the customise screen open.
        click(none.x() + 1, none.y() + 1, 0);
        press("Done");
        assertInstanceOf(CustomizeContinentsScreen.class, MC.gui.screen());
    }

    @Test
    void aSingleContinentIsTheOneTicked() {
        open("");
        press("World:");
        GuiGraphicsExtractor.Text highfell = shown("Highfell");
        click(highfell.x() - 50, highfell.y(), 0);
        press("Done");

        ContinentsSettings s = chosen();
        assertEquals(Optional.of(true), s.oneContinent());
        // World: with Highfell ticked gives oneContinent true and weights of 1.0 for Highfell and
        // 0.0 for Greenhold.
        assertEquals(Map.of("Greenhold", 0.0, "Highfell", 1.0), s.weights());
    }

    @Test
    void theDetailScreenStartsOnItsContinentAndItsPlantsAndAnimalsReachTheSettings() {
        open("");
        GuiGraphicsExtractor.Text row = shown("Highfell");
        // Clicking the row name itself, not the box left of it, opens that continent's detail
        // screen; Start here makes it the spawn continent.
        click(row.x() + 1, row.y() + 1, 0);
        assertInstanceOf(ContinentDetailScreen.class, MC.gui.screen());
        press("Start here");

        press("Plants");
        GuiGraphicsExtractor.Text carrot = shown("Wild carrot");
        // The click on the carrot row and on its rate leave wild_carrot at 0.01, and the box 10 to
        // the left of short_grass sets it to 0.0.
        click(carrot.x() + 1, carrot.y() + 1, 0);
        rate("Wild carrot", 0);
        GuiGraphicsExtractor.Text grass = shown("short_grass");
        click(grass.x() - 10, grass.y(), 0);
        press("Done");
        press("Animals");
        GuiGraphicsExtractor.Text aurochs = shown("Aurochs");
        click(aurochs.x() + 1, aurochs.y() + 1, 0);
        press("Done");
        // Back leaves the detail screen, and Done on the customise screen writes the settings.
        press("Back");
        press("Done");

        ContinentsSettings s = chosen();
        assertEquals(Optional.of("Highfell"), s.spawnContinent());
        assertEquals(Map.of("Highfell", Map.of("wild_carrot", 0.01, "short_grass", 0.0)), s.plants());
        assertEquals(Map.of("Highfell", Map.of("aurochs", 4.0)), s.animals());
    }

    @Test
    void theStructureListsSwitchKindsAndVanillaSets() {
        open("");
        press("SRTG Structures");
        rate("Cairns", 0);
        // Left-clicking the Cairns rate gives cairn 2.0, and the toggle reading On turns the
        // structures setting to false.
        press("SRTG structures: On");
        press("Done");
        press("Vanilla Structures");
        press("Vanilla structures: Off");
        // The vanilla toggle goes Off, then All on; unticking Villages then drops it to 0.0, which
        // makes the vanilla set custom.
        press("Vanilla structures: All on");
        GuiGraphicsExtractor.Text villages = shown("Villages");
        click(villages.x() + 1, villages.y() + 1, 0);
        press("Done");
        press("Done");

        ContinentsSettings s = chosen();
        assertEquals(Optional.of(false), s.structures());
        assertEquals(Map.of("cairn", 2.0), s.structureRates());
        assertEquals(Optional.of("custom"), s.vanilla());
        // Desert pyramids come in none of the library's biomes, so they are not offered.
        assertEquals(Map.of("minecraft:villages", 0.0, "minecraft:igloos", 1.0, "minecraft:strongholds", 1.0), s.vanillaRates());
    }

    @Test
    void doneThenCreateNewWorldPlaysAWorldThatKeepsTheChosenSettings() throws IOException {
        open("");
        slide("Continent size", (1.5 - 0.25) / 2.75);
        rate("Greenhold", 0);
        press("Done");
        press("Create New World");

        // The created world runs with the seed that the screen put into the seed field.
        assertEquals(Long.parseLong(ui.getSeed()), MC.getSingleplayerServer().overworld().getSeed());
        assertNotNull(MC.level);
        // The saved world keeps continent_scale 1.5 under rules and weight 4.0 on the first
        // recipe.
        JsonObject kept = JsonParser.parseString(Files.readString(game.resolve("world/melvalor/world.json"))).getAsJsonObject();
        assertEquals(1.5, kept.getAsJsonObject("rules").get("continent_scale").getAsDouble());
        assertEquals(4.0, kept.getAsJsonArray("recipes").get(0).getAsJsonObject().get("weight").getAsDouble());
    }
}
