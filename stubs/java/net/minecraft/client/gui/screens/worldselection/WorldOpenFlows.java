// Stand-in for Minecraft's WorldOpenFlows: opens a saved world by name; it keeps the names asked for.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;

public class WorldOpenFlows {
    public static final List<String> opened = new ArrayList<>();

    public void openWorld(String name, Runnable onCancel) { opened.add(name); }
}
