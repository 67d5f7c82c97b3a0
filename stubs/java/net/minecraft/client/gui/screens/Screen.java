// Stand-in for Minecraft's Screen: a full-window GUI.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
