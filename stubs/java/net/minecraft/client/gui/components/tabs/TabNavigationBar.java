// Stand-in for Minecraft's TabNavigationBar: a screen's row of tabs (none are drawn here).
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.components.events.GuiEventListener;

public class TabNavigationBar implements GuiEventListener {
    public void selectTab(int index, boolean playSound) {}
}
