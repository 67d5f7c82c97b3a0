package dev.melvalor.client;

import dev.melvalor.world.ContinentsChunkGenerator;
import dev.melvalor.world.Native;
import dev.melvalor.world.TerrainWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client half of {@link Native#problem()}: creating or opening a world of this mod's type
 * while the native library has a problem is stopped here, with the reason shown in the game.
 * Each returns {@code true} when it stopped the flow.
 */
public final class ClientWorldGuard {

    private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

    private ClientWorldGuard() {
    }

    /**
     * Stops "Create World" when its preset is this mod's but the library has a problem;
     * [backTo] is the screen the alert returns to. Names the reason.
     */
    public static boolean stopCreate(WorldCreationContext settings, Screen backTo) {
        // Only a world whose overworld uses this mod's generator is checked; any other preset goes
        // ahead untouched.
        if (!(settings.selectedDimensions().overworld() instanceof ContinentsChunkGenerator)) {
            return false;
        }
        String problem = Native.problem();
        // A null problem means the library is usable.
        if (problem == null) {
            return false;
        }
        LOGGER.error("Create World stopped before the world was made: {}", problem);
        Minecraft mc = Minecraft.getInstance();
        // The alert's button goes back to backTo, and returning true tells the caller not to go on
        // creating the world.
        mc.gui.setScreen(new AlertScreen(
                () -> mc.gui.setScreen(backTo),
                Component.literal("Orvel's Realistic Terrain Generator can't make this world"),
                Component.literal(problem + " Pick another world type for this world.")));
        return true;
    }

    /**
     * Stops opening a saved world whose preset is this mod's when the library has a problem,
     * returning to the world list. Names the reason.
     */
    public static boolean stopLoad(RegistryAccess registries) {
        // For a saved world, the preset is read from its registries rather than from creation
        // settings.
        if (!TerrainWorld.usesContinents(registries)) {
            return false;
        }
        String problem = Native.problem();
        if (problem == null) {
            return false;
        }
        LOGGER.error("SRTG world not opened: {}", problem);
        Minecraft mc = Minecraft.getInstance();
        // The world list opens over a new title screen; nothing in the saved world is touched.
        mc.gui.setScreen(new AlertScreen(
                () -> mc.gui.setScreen(new SelectWorldScreen(new TitleScreen())),
                Component.literal("Orvel's Realistic Terrain Generator can't open this world"),
                Component.literal(problem + " The world is left as it was.")));
        return true;
    }
}
