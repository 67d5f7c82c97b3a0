// Stand-in for Forge FML's FMLClientSetupEvent: setup on the client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
