// Stand-in for Fabric API's LevelRenderEvents: the end of the level's main render pass (no frame is drawn here).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<EndMain> END_MAIN = new Event<>(ls -> context -> ls.forEach(l -> l.endMain(context)));

    public interface EndMain { void endMain(Object context); }
}
