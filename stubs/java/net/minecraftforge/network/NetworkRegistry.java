// Stand-in for Forge's NetworkRegistry: the mods' channels by name.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** The channels made so far, by name: what a client with the same mods has. */
    public static final Map<Identifier, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(Identifier name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Accepts a peer without the channel (null) or with that version. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> v == null || v.equals(version);
    }
}
