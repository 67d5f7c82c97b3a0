// Stand-in for NeoForge's ModelEvent: model loading (BakingCompleted: the block models are baked).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
    public static class BakingCompleted extends ModelEvent {
    }
}
