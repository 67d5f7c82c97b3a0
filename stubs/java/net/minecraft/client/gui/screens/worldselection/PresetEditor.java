// Stand-in for Minecraft's PresetEditor: makes the screen that customises a world preset; the game's own editors, by preset.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

@FunctionalInterface
public interface PresetEditor {
    /** The game's editors for its own presets: none for the presets the stand-in game has. */
    Map<Optional<ResourceKey<WorldPreset>>, PresetEditor> EDITORS = Map.of();

    Screen createEditScreen(CreateWorldScreen parent, WorldCreationContext context);
}
