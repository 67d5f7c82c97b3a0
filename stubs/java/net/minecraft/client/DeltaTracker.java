// Stand-in for Minecraft's DeltaTracker: the frame clock (the mod only injects into its Timer).
package net.minecraft.client;

public interface DeltaTracker {
    class Timer implements DeltaTracker {
    }
}
