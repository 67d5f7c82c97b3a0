// Stand-in for Minecraft's Gui: holds the open screen and lays it out at the window's GUI size, and the HUD's shown flag.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /** The window's size in GUI pixels. */
    public static final int WIDTH = 640, HEIGHT = 360;

    public final Hud hud = new Hud();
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

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() { return hidden; }

        public void toggle() { hidden = !hidden; }
    }
}
