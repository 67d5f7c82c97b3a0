// Stand-in for NeoForge FML's FMLClientSetupEvent: setup of the physical client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
