package dev.melvalor.world;

import dev.melvalor.MelvaLor;
import dev.melvalor.platform.Events;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

/** Stand-in servers on the mod as Fabric starts it: its platform, MelvaLor.init(), and the server's hooks firing the mod's events. */
public final class Servers {
    private static boolean loaded;

    private Servers() {}

    public static MinecraftServer create(Path dir, long seed, String preset) {
        return hooked(new MinecraftServer(dir, seed, Identifier.parse(preset)));
    }

    /** The mod loaded as Fabric starts it, once. */
    public static void load() {
        if (!loaded) {
            dev.melvalor.fabric.TestPlatform.fabric();
            MelvaLor.init();
            loaded = true;
        }
    }

    /** The server, its hooks firing the mod's events. */
    public static <S extends MinecraftServer> S hooked(S server) {
        load();
        server.onStarting.add(s -> Events.fire(Events.SERVER_STARTING, s));
        server.onStopped.add(s -> Events.fire(Events.SERVER_STOPPED, s));
        server.onEndTick.add(s -> Events.fire(Events.END_SERVER_TICK, s));
        server.onPlayerJoin.add(p -> Events.PLAYER_JOIN.forEach(l -> l.accept(p)));
        server.onEntityJoin.add((e, l) -> Events.ENTITY_LOAD.forEach(h -> h.accept(e, l)));
        return server;
    }
}
