// Stand-in for Minecraft's Gui: holds the open screen and lays it out at the window's GUI size.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /** The window's size in GUI pixels. */
    public static final int WIDTH = 640, HEIGHT = 360;

    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(WIDTH, HEIGHT);
        }
    }
}
