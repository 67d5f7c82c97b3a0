// Stand-in for the far-view mod's FarKeys: keeps the developer commands it is given; no tuning screen.
package net.sprezmods.farview;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public final class FarKeys {
    public static final List<String> commands = new ArrayList<>();

    private FarKeys() {}

    public static void dev(String command) { commands.add(command); }

    public static String devStatus() { return "running=false, dev=" + commands; }

    public static boolean tuning(Screen screen) { return false; }
}
