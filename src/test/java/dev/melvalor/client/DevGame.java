package dev.melvalor.client;

import dev.melvalor.platform.ClientEvents;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import launch.FabricLaunch;
import launch.Launch;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

/**
 * A single-player game on the mod as the Fabric start loads it: the integrated server on the continents preset, hooked
 * to Fabric's events; the client's ticks firing Fabric's client tick events and the mod's client lists, as the Fabric
 * client entry forwards them; the player in the world.
 */
final class DevGame {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    private DevGame() {}

    static Minecraft start(Path dir) {
        FabricLaunch fabric = new FabricLaunch();
        fabric.load(dir, false);
        IntegratedServer server = new IntegratedServer(dir, Launch.SEED, Launch.PRESET);
        fabric.hook(server);
        server.start();
        Minecraft mc = Minecraft.getInstance();
        mc.gameDirectory = dir;
        mc.onStartTick.add(m -> {
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(m);
            ClientEvents.START_TICK.forEach(l -> l.accept(m));
        });
        mc.onEndTick.add(m -> {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(m);
            ClientEvents.END_TICK.forEach(l -> l.accept(m));
        });
        mc.join(server);
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public synchronized void write(int b) { OUT.write(b); console.write(b); }
        }, true, StandardCharsets.UTF_8));
        return mc;
    }

    static void ticks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    /** What the game printed since it started. */
    static String printed() {
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
