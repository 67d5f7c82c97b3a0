package dev.melvalor.client;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import launch.FabricLaunch;
import launch.Launch;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;

/**
 * A single-player game on the mod as the Fabric start loads it, the client entry included: the integrated server on the
 * continents preset, hooked to Fabric's events; the client's ticks firing Fabric's client tick events; the player in the
 * world. With -Dmelvalor.devshots=true the client entry attaches the developer tools.
 */
final class DevGame {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    private DevGame() {}

    static Minecraft start(Path dir) {
        FabricLaunch fabric = new FabricLaunch();
        fabric.load(dir, true);
        IntegratedServer server = new IntegratedServer(dir, Launch.SEED, Launch.PRESET);
        fabric.hook(server);
        server.start();
        Minecraft mc = Minecraft.getInstance();
        mc.gameDirectory = dir;
        mc.onStartTick.add(ClientTickEvents.START_CLIENT_TICK.invoker()::onStartTick);
        mc.onEndTick.add(ClientTickEvents.END_CLIENT_TICK.invoker()::onEndTick);
        mc.join(server);
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public synchronized void write(int b) { OUT.write(b); console.write(b); }
        }, true, StandardCharsets.UTF_8));
        return mc;
    }

    /** A line in the chat, as the client receives it. */
    static void say(String line) {
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(Component.literal("<Dev> " + line), null, null, null, null);
    }

    static void ticks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    /** Ticks until the game stops, at most that many times; the ticks it took. */
    static int untilStopped(Minecraft mc, int most) {
        int ticks = 0;
        while (mc.isRunning() && ticks < most) {
            mc.tick();
            ticks++;
        }
        return ticks;
    }

    /** What the game printed since it started. */
    static String printed() {
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
