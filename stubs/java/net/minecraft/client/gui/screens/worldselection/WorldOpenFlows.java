// Stand-in for Minecraft's WorldOpenFlows: opens a saved world by name, keeping the names asked for. A save here keeps no level
// data of its own, so it opens on the game's data with the default world type's dimensions (the first preset tagged normal).
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.WorldStem;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelStorageSource;

public class WorldOpenFlows {
    public static final List<String> opened = new ArrayList<>();

    public void openWorld(String name, Runnable onCancel) {
        opened.add(name);
        Minecraft minecraft = Minecraft.getInstance();
        WorldCreationContext settings = CreateWorldScreen.freshState(minecraft).getSettings();
        settings.selectedDimensions().dimensions().forEach((key, stem) ->
                Registry.register(settings.worldgenLoadContext().lookupOrThrow(Registries.LEVEL_STEM), key, stem));
        minecraft.doWorldLoad(new LevelStorageSource.LevelStorageAccess(), new PackRepository(), new WorldStem(new LayeredRegistryAccess(settings.worldgenLoadContext())),
                Optional.empty(), false);
    }
}
