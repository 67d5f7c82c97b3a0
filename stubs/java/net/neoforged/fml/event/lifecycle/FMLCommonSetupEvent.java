// Stand-in for NeoForge FML's FMLCommonSetupEvent: setup for both sides; queued work runs after it on the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** The work queued by the listeners, in order. */
    public final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) { work.add(task); }
}
