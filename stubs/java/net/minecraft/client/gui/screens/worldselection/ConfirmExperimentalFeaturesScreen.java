// Stand-in for Minecraft's ConfirmExperimentalFeaturesScreen: the warning before a world with experimental features.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfirmExperimentalFeaturesScreen extends Screen {
    public ConfirmExperimentalFeaturesScreen() { super(Component.literal("Experimental Settings")); }
}
