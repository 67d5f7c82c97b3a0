// Stand-in for Minecraft's Options: the keys and settings the mod reads and sets.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward"), keySprint = new KeyMapping("key.sprint");
    public final KeyMapping[] keyMappings = {keyUp, keySprint};
    public boolean smoothCamera;
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<InactivityFpsLimit> inactivityFpsLimit = new OptionInstance<>(InactivityFpsLimit.MINIMIZED);

    public OptionInstance<Integer> renderDistance() { return renderDistance; }

    public OptionInstance<InactivityFpsLimit> inactivityFpsLimit() { return inactivityFpsLimit; }

    /** Sends the options to the server: nothing to send to here. */
    public void broadcastOptions() {}
}
