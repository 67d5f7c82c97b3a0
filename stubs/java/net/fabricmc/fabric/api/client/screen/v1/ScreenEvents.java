// Stand-in for Fabric API's ScreenEvents: fired after a screen is initialised.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(ls -> (mc, s, w, h) -> ls.forEach(l -> l.afterInit(mc, s, w, h)));

    public interface AfterInit { void afterInit(Minecraft client, Screen screen, int width, int height); }
}
