// Stand-in for Minecraft's WorldCreationUiState: what the Create World screen has chosen so far.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
    private WorldCreationContext settings;
    private WorldTypeEntry worldType;
    private String seed = "", name = "";
    private final List<WorldTypeEntry> normalPresets = new ArrayList<>();

    public WorldCreationUiState(WorldCreationContext settings, WorldTypeEntry worldType) {
        this.settings = settings;
        this.worldType = worldType;
    }

    public WorldCreationContext getSettings() {
        return settings;
    }

    public WorldTypeEntry getWorldType() {
        return worldType;
    }

    public void setWorldType(WorldTypeEntry worldType) {
        this.worldType = worldType;
    }

    /** The world types offered first (the presets tagged normal). */
    public List<WorldTypeEntry> getNormalPresetList() {
        return normalPresets;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The editor the Customize button opens: the game's editor for the chosen preset, if it has one. */
    public PresetEditor getPresetEditor() {
        return worldType == null || worldType.preset() == null ? null : PresetEditor.EDITORS.get(worldType.preset().unwrapKey());
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void updateDimensions(BiFunction<RegistryAccess, WorldDimensions, WorldDimensions> update) {
        settings = settings.withDimensions(update.apply(settings.worldgenLoadContext(), settings.selectedDimensions()));
    }

    public record WorldTypeEntry(Holder<WorldPreset> preset) {}
}
