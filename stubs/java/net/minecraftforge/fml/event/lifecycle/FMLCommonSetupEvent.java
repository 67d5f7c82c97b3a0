// Stand-in for Forge FML's FMLCommonSetupEvent: setup for both sides; queued work runs after it on the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FMLCommonSetupEvent {
    /** The work queued by the listeners, in order. */
    public final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) { work.add(task); }
}
