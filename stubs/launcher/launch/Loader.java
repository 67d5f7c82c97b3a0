// The start's loader part: what one mod loader does to load the mod and to tell it of the game's events.
package launch;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;

public interface Loader {
    /** Loads the mod as this loader does, with gameDir as the game's folder; with client, its client entry too. */
    void load(Path gameDir, boolean client);

    /** Fires this loader's server events from the server's hooks. */
    void hook(MinecraftServer server);

    /** The payload types that a client with the same mods receives. */
    Set<CustomPacketPayload.Type<?>> channels();

    /** Hands a payload the server sent to the client's receiver for it, as this loader does. */
    void receive(CustomPacketPayload payload);

    /** Fills a creative tab as this loader's tab event does. */
    void fillTab(ResourceKey<CreativeModeTab> tab, CreativeModeTab.Output output);
}
