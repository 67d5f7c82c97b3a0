// Stand-in for Forge's NetworkRegistry: the mods' channels by name.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** The channels made so far: what a client with the same mods has. */
    public static final List<Identifier> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(Identifier name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        CHANNELS.add(name);
        return new SimpleChannel(name);
    }

    /** Accepts a peer without the channel (null) or with that version. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> v == null || v.equals(version);
    }
}
