// Stand-in for NeoForge's RegisterColorHandlersEvent: registration of block tints.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class BlockTintSources extends RegisterColorHandlersEvent {
    }
}
