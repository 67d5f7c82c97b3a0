// Stand-in for Minecraft's CreateWorldScreen: the Create World screen, holding its choices, with its tabs and a Create New World
// button that makes the world from them and plays it.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class CreateWorldScreen extends Screen {
    private static final TagKey<WorldPreset> NORMAL = TagKey.create(Registries.WORLD_PRESET, Identifier.withDefaultNamespace("normal"));
    private final WorldCreationUiState uiState;

    public CreateWorldScreen(WorldCreationUiState uiState) {
        super(Component.literal("Create New World"));
        this.uiState = uiState;
    }

    public static void openFresh(Minecraft minecraft, Runnable onClose) {
        minecraft.gui.setScreen(new CreateWorldScreen(freshState(minecraft)));
    }

    /** A new world's choices on the game's data: the world types are the presets tagged normal, the first chosen, with a rolled seed. */
    static WorldCreationUiState freshState(Minecraft minecraft) {
        RegistryAccess data = new MinecraftServer(minecraft.gameDirectory, 0, null).loadData();
        List<WorldCreationUiState.WorldTypeEntry> types = data.lookupOrThrow(Registries.WORLD_PRESET).listElements()
                .filter(h -> h.is(NORMAL)).map(WorldCreationUiState.WorldTypeEntry::new).toList();
        WorldCreationContext settings = new WorldCreationContext(new WorldOptions(new Random().nextLong()),
                new WorldDimensions(types.getFirst().preset().value().dimensions()), data);
        WorldCreationUiState state = new WorldCreationUiState(settings, types.getFirst());
        state.getNormalPresetList().addAll(types);
        return state;
    }

    @Override
    protected void init() {
        addRenderableWidget(new TabNavigationBar());
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> onCreate()).bounds(width / 2 - 155, height - 28, 150, 20).build());
    }

    /** Makes the world: the typed seed (else the rolled one), the chosen dimensions on the screen's data; then plays it. */
    private void onCreate() {
        WorldCreationContext settings = uiState.getSettings();
        long seed = WorldOptions.parseSeed(uiState.getSeed()).orElse(settings.options().seed());
        minecraft.gui.setScreen(null);
        minecraft.play(new IntegratedServer(minecraft.gameDirectory, seed, settings.worldgenLoadContext(), settings.selectedDimensions()));
    }

    public WorldCreationUiState getUiState() {
        return uiState;
    }
}
