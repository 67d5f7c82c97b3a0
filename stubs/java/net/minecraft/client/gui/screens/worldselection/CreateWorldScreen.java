// Stand-in for Minecraft's CreateWorldScreen: the Create World screen, holding its choices.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;

    public CreateWorldScreen(WorldCreationUiState uiState) {
        super(Component.literal("Create New World"));
        this.uiState = uiState;
    }

    /** Opens the screen on a fresh state: no settings or world types yet, as the stand-in loads no world presets for it. */
    public static void openFresh(Minecraft minecraft, Runnable onClose) {
        minecraft.gui.setScreen(new CreateWorldScreen(new WorldCreationUiState(null, null)));
    }

    public WorldCreationUiState getUiState() {
        return uiState;
    }
}
